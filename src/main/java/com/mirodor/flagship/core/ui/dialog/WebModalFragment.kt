/*
 * Shows a page's url inside the modal, either in a WebView or by handing it to another app.
 * onViewReady picks how to open the url from substrings it contains, then sets up the WebView's
 * settings and wraps its clients so a progress bar follows loading. Closing steps back through the
 * WebView's history and only dismisses the modal when no earlier page remains. The companion
 * builds a new instance with the server response stored in its arguments.
 */
package com.mirodor.flagship.core.ui.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.DelegatingWebChromeClient
import com.mirodor.flagship.core.ui.LoggingWebViewClient
import com.mirodor.flagship.core.ui.base.BaseFragment.ArgumentKey
import com.mirodor.flagship.core.util.loadWebUrl
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.template_webmodal.*
import app.cart.ResponseToUiMapper

/**
 * Loads a WebView to show a page. Closing the modal
 * navigates back in the history. If the navigation history is
 * empty, it will close the modal entirely.
 */
class WebModalFragment : PageFragment<UrlPage>() {

    /**
     * Adds no overrides, so the WebView keeps default client behavior beneath the logging wrapper
     * set below.
     */
    class LinkWebViewClient : WebViewClient()

    override fun clearBindings() {
    }

    override fun getLayoutResId(): Int = R.layout.template_webmodal

    /**
     * Example: a url with "protect-coverage" but no "preowned" opens inside the viewer address;
     * one with both goes to loadWebUrl; a url with "play.google" leaves the app; a null url loads
     * nothing.
     */
    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val url = page?.url
        if (url != null) {
            if (url.contains("protect-coverage")) {
                if (!url.contains("preowned")) {
                    val viewerUrl = "https://docs.google.com/viewer?url=" + url
                    webview.loadUrl(viewerUrl)
                } else {
                    webview.loadWebUrl(page?.url)
                }
            } else {
                if (url.contains("play.google")) {
                    // Launches an external activity and closes the modal, so the WebView never
                    // loads this url.
                    openExternalUrl(url)
                } else {
                    webview.loadWebUrl(page?.url)
                }
            }
        }
        // Runs whichever branch was taken, including a null url.
        configureWebView(true)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView(showsProgressIndicator: Boolean) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true)
        webview.settings.run {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        val webViewClient = LinkWebViewClient()

        val webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // With the flag off, the indicator is left untouched for every progress value.
                if (!showsProgressIndicator) return
                // Below 100, the indicator is shown again only if it is currently GONE.
                if (newProgress < 100) {
                    progressIndicator?.let {
                        if (it.visibility == View.GONE) {
                            progressIndicator?.showView()
                        }
                    }
                }
                progressIndicator?.progress = newProgress
                // At 100 the bar is hidden unless it is already GONE.
                if (newProgress == 100) {
                    if (progressIndicator == null || progressIndicator.visibility != View.GONE) {
                        progressIndicator?.hideView()
                    }
                }
            }
        }
        // Both clients are wrapped, so the plain client and the progress callback receive calls
        // through the wrappers.
        webview.webViewClient = LoggingWebViewClient(webViewClient)
        webview.webChromeClient = DelegatingWebChromeClient(webChromeClient)
    }

    private fun openExternalUrl(
        url: String?
    ) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        if (activity != null) {
            startActivity(intent)
        }
        // This goes through the override below, so if the WebView has history it steps back
        // instead of dismissing.
        closeModal()
    }

    /**
     * If no further back navigation, then this modal is closed
     */
    override fun closeModal() {
        // Back presses and the toolbar close button both end up here through the base class, so
        // each one steps back a page; only with empty history does the base track the close and
        // dismiss.
        if (webview.canGoBack()) {
            webview.goBack()
            return
        }
        super.closeModal()
    }

    override fun setupViews() {
    }

    /**
     * The base class pads this view's top by the status inset plus the toolbar height.
     */
    override fun getScrollableId(): Int = R.id.contentContainer


    companion object FACTORY : ResponseToUiMapper {
        override fun toUi(response: NAFResponse): PageFragment<*> {
            val fragment = WebModalFragment()
            val bundle = Bundle()
            // Arguments are restored when the fragment is recreated, so the response is still
            // there afterwards.
            bundle.putSerializable(ArgumentKey.data, response)
            fragment.arguments = bundle
            return fragment
        }
    }
}
