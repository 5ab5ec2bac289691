package cyvatix.profile.home.settings.price

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import javax.inject.Inject

/**
 * Builds [PricesDisplayFragment] with its view-model factory, both for the settings router and for a
 * FragmentManager that recreates it; every other fragment goes to the default.
 */
class PricesDisplayFragmentFactory @Inject constructor(
    private val viewModelFactory: PricesDisplayViewModel.Factory,
) : FragmentFactory() {

    fun create() = PricesDisplayFragment(viewModelFactory)

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        if (className == PricesDisplayFragment::class.java.name) create() else super.instantiate(classLoader, className)
}
