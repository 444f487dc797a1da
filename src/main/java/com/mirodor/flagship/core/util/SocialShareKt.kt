package com.mirodor.flagship.core.util

import android.content.Context
import android.content.pm.PackageManager
import com.mirodor.flagship.core.environment.model.SocialShareData
import com.yahoo.harmony.R
import timber.log.Timber

// Facebook messenger
fun messengerAppUrl(context: Context): String {

    // Returns the string resource unchanged, with no check for an installed app.
    return context.getString(R.string.messenger_app_url)
}

fun facebookMessengerUrl(context: Context): String? {
    // The facebook_url resource serves as the page id appended to the app protocol prefix.
    val facebookPageId = context.getString(R.string.facebook_url)
    val pageUrl = "${context.getString(R.string.facebook_app_protocol_page_url)}$facebookPageId"

    return resolveShareUrl(
        context = context,
        // Facebook Messenger
        webUrl = context.getString(R.string.care_overview_facebook_messenger_brwsrurl),
        appUrl = pageUrl,
        packageName = "com.facebook.orca"
    )
}

// Facebook
fun facebookUrl(context: Context, socialShareData: SocialShareData): String {

    return context.getString(R.string.facebook_url)
}

// Instagram
fun instagramShareUrl(context: Context, socialShareData: SocialShareData): String? {

    return resolveShareUrl(
        context = context,
        // Instagram
        webUrl = socialShareData.instagramWebUrl,
        appUrl = socialShareData.instagramNativeUrl,
        packageName = "com.instagram.android"
    )
}

// Twitter
fun twitterUrl(context: Context): String? {
    val twitterId = context.getString(R.string.twitter_url)
    val twitterUrl = context.getString(R.string.twitter_url)

    return resolveShareUrl(
        context = context,
        // Twitter
        webUrl = twitterId,
        appUrl = twitterUrl,
        packageName = "com.twitter.android"
    )
}

// Twitter Share
fun twitterShareUrl(context: Context, socialShareData: SocialShareData): String? {

    return resolveShareUrl(
        context = context,
        // Twitter
        webUrl = socialShareData.twitterWebUrl,
        appUrl = socialShareData.twitterNativeUrl,
        packageName = "com.twitter.android"
    )
}

/**
 * Returns [appUrl] when the package is installed and enabled, otherwise [webUrl],
 * or the package's store page when there is no [webUrl].
 */
private fun resolveShareUrl(
    context: Context,
    webUrl: String?,
    appUrl: String?,
    packageName: String
): String? {
    val packageManager = context.packageManager

    return try {
        // getApplicationInfo throws NameNotFoundException when the package is not installed. An
        // installed but disabled app falls through to the web or store URL. A null appUrl is still
        // returned as is when the app is enabled.
        if (packageManager.getApplicationInfo(packageName, 0).enabled) {
            appUrl
        } else if (webUrl != null) {
            webUrl
        } else {
            "market://details?id=$packageName"
        }
    } catch (ex: PackageManager.NameNotFoundException) {
        // A missing package gets the same fallback as a disabled one.
        Timber.d("[socialValidatePackageInstalledAndEnabled] Package name not found: $ex")
        return if (webUrl != null) {
            webUrl
        } else {
            "market://details?id=$packageName"
        }
    }
}
