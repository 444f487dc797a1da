/*
 * Maps a boolean login flag to the login-state text reported to analytics.
 */
package com.mirodor.flagship.core.analytics.events

enum class LoginState(val value: String) {
    LoggedIn("logged in"),
    LoggedOut("logged out");

    companion object {
        fun fromLoggedIn(value: Boolean): LoginState = if (value) LoggedIn else LoggedOut
    }
}
