package ru.cyvatix.di

import android.view.View
import dagger.Module
import dagger.Provides

/** Gives a view's component the view it serves. */
@Module
class ViewModule(private val view: View) {
    @Provides
    fun view(): View = view
}
