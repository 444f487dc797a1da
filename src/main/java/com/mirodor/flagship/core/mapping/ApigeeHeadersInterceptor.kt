/*
 * Adds client metadata headers to each outgoing OkHttp request before passing it down the chain:
 * the channel, a fixed app version, the system's first locale, the device time zone offset and the
 * token read from TokenStore. The time zone string is built once in the companion and reused for
 * every request.
 */
package com.mirodor.flagship.core.mapping

import android.content.res.Resources
import com.mirodor.flagship.core.deviceid.TokenStore
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Request
import okhttp3.Response
import okhttp3.Interceptor

class ApigeeHeadersInterceptor(private val uuidProvider: TokenStore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val locales = Resources.getSystem()
            .configuration
            .locales

        // If the system locale list has no first entry, this is null and US is sent instead.
        val appLocale: Locale = locales[0] ?: Locale.US

        val requestUuid = uuidProvider.getStoredToken()

        // addHeader appends, so a header with the same name already on the request is kept
        // alongside the new one.
        val newRequest: Request = chain.request().newBuilder()
            .addHeader("x-client-channel", "Android")
            .addHeader("app-version", "1.0.8_dev")
            .addHeader("app-locale", appLocale.toString())
            .addHeader("app-timezone", timeZone)
            .addHeader("app-globalid", requestUuid)
            .build()

        return chain.proceed(newRequest)
    }

    companion object {
        /**
         * Lazy, so the offset reflects the zone and daylight state at first use only. Hours are
         * not padded but minutes are, so -19800000 ms gives "-5:30" and +3600000 ms gives "+1:00".
         */
        private val timeZone: String by lazy {
            val now = Date()
            val tz = GregorianCalendar().timeZone

            var offset: Long = tz.rawOffset.toLong()
            if (tz.inDaylightTime(now)) {
                offset += tz.dstSavings.toLong()
            }

            val sign = if (offset < 0) '-' else '+'
            var hours = TimeUnit.HOURS.convert(Math.abs(offset), TimeUnit.MILLISECONDS)
                .rem(24).toString()

            var minutes = TimeUnit.MINUTES.convert(Math.abs(offset), TimeUnit.MILLISECONDS).rem(60)
                .toString()

            while (minutes.length < 2) {
                minutes = "0$minutes"
            }
            "$sign$hours:$minutes"
        }
    }
}
