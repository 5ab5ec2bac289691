package cyvatix.profile.auth

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/** Who is logged in: kept in the app's preferences so that every screen sees the same user. */
@Singleton
class AuthRepository @Inject constructor(context: Context) {

    private val preferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE)

    val isAuthorized: Boolean
        get() = userName != null

    val userName: String?
        get() = preferences.getString(KEY_USER_NAME, null)

    /** The code of the social network the user logged in with. */
    val socialNetwork: String?
        get() = preferences.getString(KEY_SOCIAL_NETWORK, null)

    fun login(socialNetwork: String, userName: String) {
        preferences.edit()
            .putString(KEY_SOCIAL_NETWORK, socialNetwork)
            .putString(KEY_USER_NAME, userName)
            .apply()
    }

    private companion object {
        const val KEY_USER_NAME = "user_name"
        const val KEY_SOCIAL_NETWORK = "social_network"
    }
}
