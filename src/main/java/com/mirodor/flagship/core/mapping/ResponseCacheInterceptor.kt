package com.mirodor.flagship.core.mapping

import okhttp3.Response
import okhttp3.Interceptor

/**
 * With a VM-Cache header, the server's Expires and Cache-Control are replaced, so "TYPE_FOREVER"
 * yields "public, max-age=31536000". Other requests pass through unchanged.
 */
class ResponseCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.a): Response {

        val request = chain.request()
        val cacheRequirement = request.d("VM-Cache")

        cacheRequirement?.let {
            val requestBuilder = request.i()

            requestBuilder.o("VM-Cache")

            val response = chain.a(requestBuilder.b())

            val cacheBuilder = response.f()

            // Remove the Expires header from the response
            cacheBuilder.r("Expires")

            // we should clear the Cache-Control header before resetting it
            cacheBuilder.r("Cache-Control")

            // Set explicit maxAge in the response header
            cacheBuilder.j(
                "Cache-Control",
                CacheControlMapping.cacheControlFor(MessageDirection.RESPONSE, it)
            )

            return cacheBuilder.c()
        }

        return chain.a(request)
    }
}
