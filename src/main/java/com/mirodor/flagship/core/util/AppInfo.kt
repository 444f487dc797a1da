package com.mirodor.flagship.core.util

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import timber.log.Timber

fun getAppVersionName(context: Context): String {
    return try {
        // A failed package lookup is logged and yields an empty string rather than throwing.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        Timber.d(e, "error retrieving app version name")
        return ""
    }
}

/** Returns an intent to launch the app's Settings screen in Android Settings. */
fun createAppSettingsIntent(application: Application): Intent {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    // A "package:" URI with this app's name selects its own details page.
    intent.data = Uri.fromParts("package", application.packageName, null)
    return intent
}
