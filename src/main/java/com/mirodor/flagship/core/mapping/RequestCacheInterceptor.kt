/*
 * Turns a request's VM-Cache header into a request Cache-Control directive through
 * CacheControlMapping, so TYPE_SHORT_MAX_AGE becomes max-stale=60. Requests without VM-Cache pass
 * through unchanged.
 */
package com.mirodor.flagship.core.mapping

import okhttp3.Response
import okhttp3.Interceptor

class VmRequestCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val cacheRequirement = request.header("VM-Cache")

        cacheRequirement?.let {
            val requestBuilder = request.newBuilder()

            // Add header for specified cache requirement
            requestBuilder.header(
                "Cache-Control",
                CacheControlMapping.cacheControlFor(MessageDirection.REQUEST, it)
            )

            //proceed with the request
            val response = chain.proceed(requestBuilder.build())

            return response
        }

        return chain.proceed(request)
    }
}
