/*
 * Short toasts for the app's fixed messages, grouped by screen in nested objects. Every one except
 * showUnknownError goes through show, which does nothing for a null context, so callers may pass a
 * possibly null context.
 */
package ru.cyvatix.ui.toast

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.welvono.R

/** The app's short messages. */
object Toasts {

    private fun show(context: Context?, @StringRes text: Int) {
        context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }

    fun showNoInternet(context: Context?) = show(context, R.string.toast_no_internet)

    fun showNoShareApps(context: Context) = show(context, R.string.toast_no_share_apps)

    fun showUnknownError(context: Context, throwable: Throwable) {
        // The throwable's message is formatted into the string, and an empty string stands in for
        // a null message.
        Toast.makeText(context, context.getString(R.string.toast_unknown_error, throwable.message.orEmpty()), Toast.LENGTH_SHORT).show()
    }

    object Login {
        fun showLoginSuccess(context: Context?) = show(context, R.string.toast_login_success)

        fun showLoginWasCancelled(context: Context?) = show(context, R.string.toast_login_cancelled)
    }

    object Passenger {
        fun showFirstNameIncorrect(context: Context) = show(context, R.string.toast_first_name_incorrect)

        fun showLastNameIncorrect(context: Context) = show(context, R.string.toast_last_name_incorrect)

        fun showSecondNameIncorrect(context: Context) = show(context, R.string.toast_second_name_incorrect)
    }
}
