package com.mirodor.flagship.core.network.retrofit

import com.mirodor.flagship.core.model.ApiError
import com.mirodor.flagship.core.model.NAFResponse
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Retrofit
import timber.log.Timber

/**
 * The message carries the status code and reason, e.g. "HTTP 404 Not Found", and keeps the
 * original exception as the cause.
 */
class WrappedHttpException(private val httpException: HttpException, private val retrofit: Retrofit)
    : RuntimeException("HTTP ${httpException.code()} ${httpException.message()}", httpException) {

    private val errorBody = httpException.response()?.errorBody()

    /**
     * Converted on first access only. Null when there is no error body or it cannot be parsed as
     * ApiError.
     */
    val apiError: ApiError? by lazy {
        getErrorBodyAs<ApiError>(ApiError::class.java)
    }

    val flowErrorResponse: NAFResponse? by lazy {
        getErrorBodyAs<NAFResponse>(NAFResponse::class.java)
    }

    /**
     * Returns null instead of throwing, so callers can try several error shapes in turn. Parse
     * failures are logged.
     */
    private fun <T> getErrorBodyAs(typeClass: Class<T>): T? {
        errorBody ?: return null
        // get a converter which can transform the error body into the requested type
        val converter = retrofit.responseBodyConverter<T>(typeClass, arrayOfNulls<Annotation>(0))
        return try {
            // Converts a peek of the body, so the other error shape can still read it afterwards.
            converter.convert(ResponseBody.create(errorBody.contentType(), errorBody.contentLength(), errorBody.source().peek()))
        } catch (e: Exception) {
            Timber.e(e, "[getErrorBodyAs] error parsing http response error body")
            null
        }
    }
}
