/*
 * Dagger component that scopes the subscription confirmation screen's bindings, drawing on
 * AppComponent and FragmentModule, and hands out its presenter.
 */
package ru.cyvatix.screen.subcriptionoptions.confirmation

import dagger.Component
import ru.cyvatix.di.AppComponent
import ru.cyvatix.di.FragmentModule
import javax.inject.Scope

/**
 * Scope marker for that component's bindings.
 */
@Scope
annotation class SubscriptionConfirmationScope

@SubscriptionConfirmationScope
@Component(dependencies = [AppComponent::class], modules = [FragmentModule::class])
interface SubscriptionConfirmationComponent {
    fun getPresenter(): SubscriptionConfirmationPresenter
}
