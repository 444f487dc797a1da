/*
 * Builds an absolute device URL from the scheme and host of the service config's version value
 * plus a device path. DateFormatter only forwards to it.
 */
package com.mirodor.flagship.core.util

import com.mirodor.flagship.core.environment.loader.ServiceConfig

import java.net.URI

fun buildDeviceUrl(envRepo: ServiceConfig, deviceUri: String): String {
    val url = URI(envRepo.version)
    val host = "${url.scheme}://${url.host}"
    return host + if (!deviceUri.startsWith("/")) "/$deviceUri" else deviceUri
}

/** The device URL builder under the holder name the screens call. */
object DateFormatter {
    fun buildDeviceUrl(envRepo: ServiceConfig, deviceUri: String) = com.mirodor.flagship.core.util.buildDeviceUrl(envRepo, deviceUri)

    fun format(envRepo: ServiceConfig, deviceUri: String) = buildDeviceUrl(envRepo, deviceUri)
}
