package cyvatix.common.di.android

import androidx.fragment.app.Fragment

/** Holds the dependency sets that feature screens look up by type. */
interface DependenciesProviderHolder {
    val dependencies: List<Any>
}

fun Fragment.getDependenciesProviderHolder(): DependenciesProviderHolder =
    requireContext().applicationContext as DependenciesProviderHolder
