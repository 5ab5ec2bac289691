package ru.cyvatix.mvp.router

import ru.cyvatix.screen.common.activityprovider.BaseActivityProvider
import ru.cyvatix.ui.activity.BaseActivity

/** A router that acts through the activity in front; it does nothing when there is none. */
open class BaseActivityRouter(private val activityProvider: BaseActivityProvider) {
    fun activity(): BaseActivity? = activityProvider.activity()
}
