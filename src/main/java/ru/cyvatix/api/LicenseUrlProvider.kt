package ru.cyvatix.api

import android.content.Context
import com.welvono.R
import javax.inject.Inject

/** Where the licence agreement is published (a setting in the app's resources). */
class LicenseUrlProvider @Inject constructor(private val context: Context) {
    fun url(): String = context.getString(R.string.license_url)
}
