/*
 * Builds account-export and account-deletion email intents and launches them from the activity
 * behind the current navigation fragment. Each send method resolves the activity, formats a
 * subject and message with the app name, and hands them to `sendEmail`, which starts the intent
 * from `emailComposer`. If no `BaseActivity` is reachable, nothing is sent.
 */
package cyvatix.profile.home.settings.safety

import android.app.Activity
import cyvatix.profile.common.navigation.NavigationHolder
import com.calbelor.core.email.composer.FeedbackEmailComposer
import com.jetradar.utils.AppBuildInfo
import ru.cyvatix.base.R
import ru.cyvatix.ui.activity.BaseActivity

class SafetyDataRouter(
    private val buildInfo: AppBuildInfo,
    private val navigationHolder: NavigationHolder,
    private val emailComposer: FeedbackEmailComposer,
) {

    val activity: BaseActivity?
        get() = navigationHolder.navFragment?.activity as? BaseActivity

    fun sendDownloadReportEmail() {
        activity?.let {
            // The app name from `buildInfo` is passed as a format argument to both the subject and
            // the message.
            val subject = it.getString(R.string.email_subject_export_account, buildInfo.appName)
            val message = it.getString(R.string.email_message_export_accout, buildInfo.appName)
            sendEmail(it, subject, message)
        }
    }

    fun sendDeleteProfileEmail() {
        activity?.let {
            val subject = it.getString(R.string.email_subject_delete_account, buildInfo.appName)
            val message = it.getString(R.string.email_message_delete_account, buildInfo.appName)
            sendEmail(it, subject, message)
        }
    }

    fun sendEmail(activity: Activity, subject: String, message: String) {
        activity.startActivity(
            emailComposer.prepareEmailIntent(
                chooserTitle = activity.getString(R.string.label_choose_mail_app),
                subject = subject,
                message = message,
                usePrefixSubject = true
            )
        )
    }
}
