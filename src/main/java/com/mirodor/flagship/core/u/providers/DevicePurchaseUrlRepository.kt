/*
 * Builds the device purchase web view url that get returns. get asks FirebaseTokenSource for token
 * info and maps it through buildPurchaseUrl, which starts from the url in the ServiceConfig
 * settings and appends query parameters. A failed token fetch or an unparseable configured url
 * ends the Single with an error.
 */
package com.mirodor.flagship.core.u.providers

import account.impl.FirebaseTokenSource
import com.mirodor.flagship.account.model.FirebaseTokenInfo
import com.mirodor.flagship.account.model.TokenInfo
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.toggle.ToggleStore
import io.reactivex.Single
import okhttp3.HttpUrl
import timber.log.Timber

class DevicePurchaseUrlRepository(
    private val environmentRepository: ServiceConfig,
    private val tokenRepository: FirebaseTokenSource,
    remoteConfigRepository: ToggleStore
) : StringSource {

    // Adds the checkout callback, the Firebase token when there is one,
    // the optional return option and the platform to the configured url.
    private fun buildPurchaseUrl(
        info: FirebaseTokenInfo,
        returnOption: String? = null
    ): String {
        val baseUrl = environmentRepository.settings.omniscriptDevicePurchaseWebViewUrl
        // HttpUrl.parse returns null for a malformed string. error() then throws
        // IllegalStateException, which inside get's map becomes an error of the Single.
        val base = HttpUrl.parse(baseUrl)
            ?: error("Malformed device purchase url of '$baseUrl'")

        return base.newBuilder().apply {
            addQueryParameter("cb", "visible:///external_post_checkout")
            (info as? TokenInfo)?.let {
                addQueryParameter("fbt", it.token)
            }
            // get passes no returnOption, so a url built through get carries cb, fbt when a token
            // is present, and os, in that order.
            returnOption?.let { addQueryParameter("ro", it) }
            addQueryParameter("os", "Android")
        }.build().toString()
    }

    override fun get(): Single<String> =
        tokenRepository.getFirebaseToken(false)
            .map { firebaseTokenInfo ->
                val url = buildPurchaseUrl(firebaseTokenInfo)
                Timber.d("[retrieveDevicePurchaseUrl] url=$url")
                url
            }

    companion object
}
