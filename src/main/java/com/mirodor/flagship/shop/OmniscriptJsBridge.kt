/*
 * Exposes Kotlin methods that the hosted web page can call from JavaScript by name. Each call
 * casts the context to OmniscriptWebViewActivity and forwards to one activity method. Any token
 * string is passed along unchanged.
 */
package com.mirodor.flagship.shop

import android.content.Context
import android.webkit.JavascriptInterface

/**
 * The context must be an OmniscriptWebViewActivity, or every call throws ClassCastException at the
 * cast. Calls arrive on the WebView's bridge thread, not the main thread.
 */
class OmniscriptJsBridge(
    private val context: Context
) {
    @JavascriptInterface
    fun didLogin(firebaseToken: String) {
        (context as OmniscriptWebViewActivity).submitToken(firebaseToken)
    }

    @JavascriptInterface
    fun navigateToAccount() {
        (context as OmniscriptWebViewActivity).routeToLandingPage()
    }

    @JavascriptInterface
    fun dismissWebView() {
        (context as OmniscriptWebViewActivity).dismissWebView()
    }

    @JavascriptInterface
    fun showBottomNavigationBar() {
        (context as OmniscriptWebViewActivity).showBottomNavigation()
    }

    @JavascriptInterface
    fun hideBottomNavigationBar() {
        (context as OmniscriptWebViewActivity).hideBottomNavigation()
    }

    @JavascriptInterface
    fun presentHelp() {
        (context as OmniscriptWebViewActivity).openCareOverview()
    }

    @JavascriptInterface
    fun ready2Cart() {
        (context as OmniscriptWebViewActivity).onReadyToCart()
    }

    @JavascriptInterface
    fun goToSmartphones() {
        (context as OmniscriptWebViewActivity).navigateToShopLanding()
    }

    @JavascriptInterface
    fun presentBrainTree(token: String) {
        (context as OmniscriptWebViewActivity).startBraintree(token)
    }
}
