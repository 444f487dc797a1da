/*
 * Provides two query-string helpers. One rebuilds a Uri, replacing or adding a single parameter.
 * The other appends only the non-empty entries of a map to a builder.
 */
package com.quatador.mobile.platform.phoenix.core

import android.net.Uri

internal fun Uri.appendOrReplaceQueryParameter(key: String, newValue: String): Uri {
    val oldQueryParameters = queryParameterNames
    val uriBuilder = buildUpon().clearQuery()
    for (oldQueryParam in oldQueryParameters) {
        // Parameter names form a set and getQueryParameter returns the first value, so a=1&a=2
        // with key b comes back as a=1&b=<newValue>.
        val value = if (oldQueryParam == key) newValue else getQueryParameter(oldQueryParam)
        uriBuilder.appendQueryParameter(oldQueryParam, value)
    }
    if (!oldQueryParameters.contains(key)) {
        uriBuilder.appendQueryParameter(key, newValue)
    }
    return uriBuilder.build()
}

internal fun Uri.Builder.appendQueryParameters(map: Map<String, String?>) {
    map.forEach {
        // Entries whose value is null or "" are skipped.
        if (it.value.isNullOrEmpty().not()) {
            appendQueryParameter(it.key, it.value)
        }
    }
}
