package com.mirodor.flagship.core.mapping

object CacheControlMapping {

    /**
     * Defines return the caching strings based on the direction of the flow (request or response)
     * and the key provided by the cache header.
     */
    fun cacheControlFor(operationType: MessageDirection, headerKey: String): String {
        // 31536000 seconds is 365 days. Requests get max-stale, which accepts a cached copy that
        // stale. Responses get max-age. Unrecognised keys get an empty value.
        return when (operationType) {
            MessageDirection.REQUEST -> {
                when (headerKey) {
                    "TYPE_FOREVER" -> "max-stale=31536000"
                    "TYPE_SHORT_MAX_AGE" -> "max-stale=60"
                    else -> ""
                }
            }

            MessageDirection.RESPONSE -> {
                when (headerKey) {
                    "TYPE_FOREVER" -> "public, max-age=31536000"
                    "TYPE_SHORT_MAX_AGE" -> "public, max-age=60"
                    else -> ""
                }
            }
        }
    }

}
