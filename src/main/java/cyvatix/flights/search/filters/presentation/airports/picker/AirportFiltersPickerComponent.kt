/*
 * Dagger wiring for the airport filters picker. It is a scoped component built from AppComponent
 * that exposes the picker's presenter. Bindings maps the contract's Presenter to
 * AirportFiltersPickerPresenter.
 */
package cyvatix.flights.search.filters.presentation.airports.picker

import dagger.Binds
import dagger.Component
import dagger.Module
import ru.cyvatix.di.AppComponent
import javax.inject.Scope

/**
 * Scope annotation for bindings tied to one instance of this component.
 */
@Scope
annotation class AirportFiltersPickerScope

@AirportFiltersPickerScope
@Component(dependencies = [AppComponent::class], modules = [AirportFiltersPickerComponent.Bindings::class])
interface AirportFiltersPickerComponent {

    val presenter: AirportFiltersPickerContract.Presenter

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent): AirportFiltersPickerComponent
    }

    @Module
    interface Bindings {
        @Binds
        fun presenter(presenter: AirportFiltersPickerPresenter): AirportFiltersPickerContract.Presenter
    }
}
