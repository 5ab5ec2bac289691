package com.jetradar.core.socialauth.api

import android.app.Activity
import android.content.Intent

/** A social network the user can sign in with. */
interface SocialNetwork {

    /** The code the login screen lists this network by. */
    val code: String

    /** Starts the sign-in for a result; the result comes back to [activity]'s onActivityResult. */
    fun requestLogin(activity: Activity)

    /** The outcome of a sign-in this network started, or null when the result is not its own. */
    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?): LoginResult?
}

sealed class LoginResult {
    data class Success(val userName: String) : LoginResult()
    object Cancelled : LoginResult()
    data class Error(val message: String) : LoginResult()
}
