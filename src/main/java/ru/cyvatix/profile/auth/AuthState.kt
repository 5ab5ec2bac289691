package ru.cyvatix.profile.auth

/** Whether a user is signed in. */
interface AuthState {
    fun isAuthorized(): Boolean
}
