package com.calbelor.core.email.composer

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.jetradar.utils.AppBuildInfo
import com.welvono.R
import javax.inject.Inject

/** Builds emails to the app's support address. */
class FeedbackEmailComposer @Inject constructor(
    private val context: Context,
    private val buildInfo: AppBuildInfo,
) {
    /** A chooser for a mail app; the prefix names the app and its version. */
    fun prepareEmailIntent(chooserTitle: String, subject: String, message: String, usePrefixSubject: Boolean = false): Intent {
        val prefix = if (usePrefixSubject) "[${buildInfo.appName} ${buildInfo.versionName}(${buildInfo.versionCode})] " else ""
        val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.support_email)))
            .putExtra(Intent.EXTRA_SUBJECT, prefix + subject)
            .putExtra(Intent.EXTRA_TEXT, message)
        return Intent.createChooser(email, chooserTitle)
    }
}
