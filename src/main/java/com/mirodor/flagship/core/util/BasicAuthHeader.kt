package com.mirodor.flagship.core.util

import android.util.Base64
import com.bumptech.glide.load.model.LazyHeaderFactory

/**
 * Adds basic authentication header with credentials to Glide load
 */
internal class BasicAuthHeader(private val username: String, private val password: String): LazyHeaderFactory {
    /**
     * NO_WRAP keeps the Base64 on one line; inserted line breaks would break the header value.
     */
    override fun buildHeader(): String =
        "Basic ${Base64.encodeToString("$username:$password".toByteArray(), Base64.NO_WRAP)}"
}
