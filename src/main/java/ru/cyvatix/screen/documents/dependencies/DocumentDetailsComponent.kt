/*
 * Dagger component for the document form, with its own scope. It takes AppComponent's exposed
 * objects and ViewModule's view, and from them builds DocumentDetailsPresenter and the view-bound
 * DocumentDetailsRouter.
 */
package ru.cyvatix.screen.documents.dependencies

import dagger.Component
import ru.cyvatix.di.AppComponent
import ru.cyvatix.di.ViewModule
import ru.cyvatix.screen.documents.presenter.DocumentDetailsPresenter
import javax.inject.Scope

@Scope
annotation class DocumentDetailsScope

@DocumentDetailsScope
@Component(dependencies = [AppComponent::class], modules = [ViewModule::class])
interface DocumentDetailsComponent {
    val documentDetailsPresenter: DocumentDetailsPresenter
}
