package ru.cyvatix.di

import android.content.Context
import com.jetradar.utils.AppBuildInfo
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

/** The app's DI root, built by the Application at start. */
@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {

    fun context(): Context

    fun appBuildInfo(): AppBuildInfo

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): AppComponent
    }

    companion object {
        private lateinit var instance: AppComponent

        fun init(component: AppComponent) {
            instance = component
        }

        @JvmStatic
        fun get(): AppComponent = instance
    }
}
