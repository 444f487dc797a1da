/*
 * Loads web pages and Glide images, adding a Basic Authorization header only when the URL's host
 * is one of the listed hosts. WebView loads take a header map, while image loads wrap the URL in a
 * GlideUrl with lazy headers. Both header builders first call selectCredentials, which overwrites
 * the shared password field. The header therefore carries whatever the latest call selected.
 */
package com.mirodor.flagship.core.util

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.target.Target
import com.mirodor.flagship.atomic.atoms.HtmlImageGetter
import com.mirodor.flagship.core.image.glide.GlideUtils

private const val testHost = "test5.wireless-shop.example"
private const val stagingHost = "stage.wireless-shop.example"
private const val prodHost = "www.wireless-shop.example"

private var username = "USERNAME_PLACEHOLDER"
private var password = "DEFAULT_PASSWORD_PLACEHOLDER"

private var allowedHosts = listOf(
    prodHost,
    stagingHost,
    testHost,
)

/**
 * Compares only the parsed host, ignoring case, so scheme, port and path don't matter. A URL with
 * no host never matches.
 */
private fun matchesHost(url: String, host: String): Boolean =
    host.equals(Uri.parse(url).host, ignoreCase = true)

private fun isAllowedHost(url: String): Boolean = allowedHosts.any { host -> matchesHost(url, host) }

fun WebView?.loadWebUrl(url: String?) {
    if (this == null || url.isNullOrBlank()) {
        return
    }

    if (isAllowedHost(url)) {
        loadUrl(url, headersFor(url))
    } else {
        loadUrl(url)
    }
}

fun ImageView?.loadImage(
    url: String?,
    @DrawableRes errorImageId: Int = -1
) {
    if (this == null || url.isNullOrBlank()) {
        return
    }

    // URLs on unlisted hosts are loaded from the plain string, with no Authorization header.
    val builder = if (isAllowedHost(url)) {
        GlideUrl(url, lazyHeaders(url))
    } else {
        url
    }
    // -1 means no error drawable was given. Both branches load the image at its original size.
    if (errorImageId == -1) {
        GlideUtils.with(context)
            .load(builder)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .into(this)
    } else {
        GlideUtils.with(context)
            .load(builder)
            .error(errorImageId)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .into(this)
    }
}

fun HtmlImageGetter.BitmapDrawablePlaceHolder?.loadHolderImage( url: String?, context: Context) {
    if (this == null || url.isNullOrBlank()) {
        return
    }

    val builder = if (isAllowedHost(url)) {
        GlideUrl(url, lazyHeaders(url))
    } else {
        url
    }
    GlideUtils.with(context)
        .load(builder)
        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        .into(this)
}

fun lazyHeaders(url: String): LazyHeaders {
    selectCredentials(url)
    return LazyHeaders.Builder()
        .addHeader("Authorization", BasicAuthHeader(username, password))
        .build()
}

fun headersFor(url: String): Map<String, String> {
    selectCredentials(url)
    // When buildHeader returns null, the header is sent with an empty value.
    return mapOf("Authorization" to (BasicAuthHeader(username, password).buildHeader() ?: ""))
}

fun selectCredentials(url: String) {
    // Picks the password for the first allowed host matching the url's host
    val host = allowedHosts.filter { host -> matchesHost(url, host) }[0]
    // Only the password changes; username keeps its initial value. The test host falls to the else
    // branch.
    password = when (host) {
        prodHost -> "PROD_PASSWORD_PLACEHOLDER"
        stagingHost -> "STAGE_PASSWORD_PLACEHOLDER"
        else -> "DEFAULT_PASSWORD_PLACEHOLDER"
    }
}
