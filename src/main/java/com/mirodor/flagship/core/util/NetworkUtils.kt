/*
 * Reports whether the active network is in the CONNECTED state. A missing connectivity service or
 * no active network counts as offline, and isOnline is the same check.
 */
package com.mirodor.flagship.core.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

fun Context.isNetworkConnected(): Boolean {
    val connectivityManager =
        applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager?
    return connectivityManager?.activeNetworkInfo?.state == NetworkInfo.State.CONNECTED
}

fun Context.isOnline() = isNetworkConnected()
