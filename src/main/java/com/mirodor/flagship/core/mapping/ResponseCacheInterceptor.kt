package com.mirodor.flagship.core.mapping

import okhttp3.Response
import okhttp3.Interceptor

/**
 * With a VM-Cache header, the server's Expires and Cache-Control are replaced, so "TYPE_FOREVER"
 * yields "public, max-age=31536000". Other requests pass through unchanged.
 */
class VmResponseCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val cacheRequirement = request.header("VM-Cache")

        cacheRequirement?.let {
            val requestBuilder = request.newBuilder()

            requestBuilder.removeHeader("VM-Cache")

            val response = chain.proceed(requestBuilder.build())

            val cacheBuilder = response.newBuilder()

            // Remove the Expires header from the response
            cacheBuilder.removeHeader("Expires")

            // we should clear the Cache-Control header before resetting it
            cacheBuilder.removeHeader("Cache-Control")

            // Set explicit maxAge in the response header
            cacheBuilder.header(
                "Cache-Control",
                CacheControlMapping.cacheControlFor(MessageDirection.RESPONSE, it)
            )

            return cacheBuilder.build()
        }

        return chain.proceed(request)
    }
}
