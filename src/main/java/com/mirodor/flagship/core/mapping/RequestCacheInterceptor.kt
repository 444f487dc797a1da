package com.mirodor.flagship.core.mapping

import okhttp3.Response
import okhttp3.Interceptor

/**
 * Requests without a VM-Cache header pass through unchanged. With one, Cache-Control is set from
 * its value, so "TYPE_SHORT_MAX_AGE" gives "max-stale=60".
 */
class RequestCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.a): Response {

        val request = chain.request()
        val cacheRequirement = request.d("VM-Cache")

        cacheRequirement?.let {
            val requestBuilder = request.i()

            // Add header for specified cache requirement
            requestBuilder.i(
                "Cache-Control",
                CacheControlMapping.cacheControlFor(MessageDirection.REQUEST, it)
            )

            //proceed with the request
            val response = chain.a(requestBuilder.b())

            //close the response when it has a body
            if (response.b() != null) {
                response.e()
            }

            return response
        }

        return chain.a(request)
    }
}
