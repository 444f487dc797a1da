package com.quatador.mobile.platform.phoenix.core

/**
 *  Class representation for each account object to be stored locally
 */
internal data class CachedAccount(var guid: String, var idToken: String, var deviceSecret: String, var autoLoggedIn: Boolean = true)
