/*
 * Supplies the find-ticket screens with their view models from the app's dependency graph.
 * FindTicketDependencies lists what the component must expose. viewModelFactoryDependencies wraps
 * two of those factories in the lookup interfaces the fragments search for.
 * FindTicketViewModelFactory builds the three screens that need no runtime arguments.
 */
package cyvatix.profile.findticket.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cyvatix.profile.common.viewmodel.ViewModelFactoryDependency
import cyvatix.profile.findticket.ui.asksellername.AskSellerNameViewModel
import cyvatix.profile.findticket.ui.checksuggestedemail.CheckSuggestedEmailViewModel
import cyvatix.profile.findticket.ui.checksuggestedemail.CheckSuggestedEmailViewModelFactoryDependency
import cyvatix.profile.findticket.ui.emailaccuracy.EmailAccuracyViewModel
import cyvatix.profile.findticket.ui.instruction.InstructionViewModel
import cyvatix.profile.findticket.ui.isallchecked.IsAllCheckedViewModel
import stubs.support.SupportServer
import javax.inject.Inject
import javax.inject.Provider

/** What the find-ticket screens take from the app component. */
interface FindTicketDependencies {
    fun findTicketViewModelFactory(): FindTicketViewModelFactory
    fun checkSuggestedEmailViewModelFactory(): CheckSuggestedEmailViewModel.Factory
    fun instructionViewModelFactory(): InstructionViewModel.Factory
    fun supportServer(): SupportServer
}

/** The entries the find-ticket fragments look up in the app's dependencies list. */
fun FindTicketDependencies.viewModelFactoryDependencies(): List<Any> = listOf(
    object : ViewModelFactoryDependency {
        // Calls the component getter on every factory() call instead of caching it, so the result
        // is whatever the component hands out at that moment.
        override fun factory() = findTicketViewModelFactory()
    },
    object : CheckSuggestedEmailViewModelFactoryDependency {
        override fun factory() = checkSuggestedEmailViewModelFactory()
    }
)

class FindTicketViewModelFactory @Inject constructor(
    private val askSellerName: Provider<AskSellerNameViewModel>,
    private val emailAccuracy: Provider<EmailAccuracyViewModel>,
    private val isAllChecked: Provider<IsAllCheckedViewModel>
) : ViewModelProvider.Factory {

    // Matches the exact class, so a subclass of a listed view model falls to the else branch and
    // throws. Each match asks its Provider for an instance, and the cast holds because each branch
    // returns the class it matched.
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        AskSellerNameViewModel::class.java -> askSellerName.get()
        EmailAccuracyViewModel::class.java -> emailAccuracy.get()
        IsAllCheckedViewModel::class.java -> isAllChecked.get()
        else -> throw IllegalArgumentException("Unknown view model $modelClass")
    } as T
}
