package ru.cyvatix.di

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides

/** Gives a fragment's component the fragment it serves. */
@Module
class FragmentModule(private val fragment: Fragment) {
    @Provides
    fun fragment(): Fragment = fragment
}
