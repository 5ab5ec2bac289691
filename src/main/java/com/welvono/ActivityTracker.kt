/*
 * Tracks the BaseActivity most recently created or resumed, through activity lifecycle callbacks.
 * Each AppRouter call is forwarded to that activity when it is itself an AppRouter. With no such
 * activity, or one that is not a router, the calls do nothing. App registers it for the lifecycle
 * callbacks.
 */
package com.welvono

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import cyvatix.common.navigation.AppRouter
import ru.cyvatix.screen.common.activityprovider.BaseActivityProvider
import ru.cyvatix.ui.activity.BaseActivity
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.reflect.KClass

/** Keeps the BaseActivity in front, and routes through it when it is the app's router. */
@Singleton
class ActivityTracker @Inject constructor() : BaseActivityProvider, AppRouter, Application.ActivityLifecycleCallbacks {

    private var current: BaseActivity? = null

    override fun activity(): BaseActivity? = current

    /**
     * Read on each call, so routing follows whichever activity is current at that moment.
     */
    private val router get() = current as? AppRouter

    override fun openScreen(fragment: Fragment) {
        router?.openScreen(fragment)
    }

    override fun back() {
        router?.back()
    }

    override fun openModalBottomSheet(dialogFragment: Fragment, title: String) {
        router?.openModalBottomSheet(dialogFragment, title)
    }

    override fun openModalBottomSheet(fragmentClass: KClass<out Fragment>) {
        router?.openModalBottomSheet(fragmentClass)
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is BaseActivity) current = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears only when the destroyed activity is the tracked one, so a newer current activity
        // survives an older one's destroy.
        if (activity === current) current = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is BaseActivity) current = activity
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
