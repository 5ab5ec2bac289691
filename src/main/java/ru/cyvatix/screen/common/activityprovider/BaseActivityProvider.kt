package ru.cyvatix.screen.common.activityprovider

import ru.cyvatix.ui.activity.BaseActivity

/** Gives the BaseActivity that is in front now, or null when none is. */
interface BaseActivityProvider {
    fun activity(): BaseActivity?
}
