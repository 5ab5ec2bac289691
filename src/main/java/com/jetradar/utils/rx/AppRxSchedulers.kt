/*
 * Gives Rx code the Android main-thread scheduler through one static call.
 */
package com.jetradar.utils.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

object AppRxSchedulers {

    /** The UI thread. */
    @JvmStatic
    fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
