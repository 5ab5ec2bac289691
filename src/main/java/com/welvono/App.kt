package com.welvono

import android.app.Application
import cyvatix.common.di.android.DependenciesProviderHolder
import cyvatix.profile.findticket.di.viewModelFactoryDependencies
import ru.cyvatix.di.AppComponent
import ru.cyvatix.di.DaggerAppComponent

class App : Application(), DependenciesProviderHolder {

    lateinit var appComponent: AppComponent
        private set

    override val dependencies: List<Any>
        get() = listOf(appComponent) + appComponent.viewModelFactoryDependencies()

    override fun onCreate() {
        super.onCreate()
        appComponent = DaggerAppComponent.factory().create(this)
        AppComponent.init(appComponent)
        registerActivityLifecycleCallbacks(appComponent.activityTracker())
    }

    override fun toString() = "App(dependencies=$dependencies)"
}
