/*
 * Builds InstructionViewModel from the app component's assisted factory, whatever class is
 * requested, using the fragment's isNewInstruction and its instruction_id_arg argument.
 */
package cyvatix.profile.findticket.ui.instruction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.cyvatix.di.AppComponent

/** Builds the instruction view model from the fragment's arguments. */
class InstructionViewModelFactory(private val fragment: InstructionFragment) : ViewModelProvider.Factory {

    /**
     * requireArguments throws when there are no arguments, and requireNotNull throws when the id
     * is missing.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AppComponent.get().instructionViewModelFactory()
        .create(fragment.isNewInstruction, requireNotNull(fragment.requireArguments().getString("instruction_id_arg"))) as T
}
