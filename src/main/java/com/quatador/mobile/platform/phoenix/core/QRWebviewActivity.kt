/*
 * Web view screen that loads the URL passed under urlExtraKey, locks portrait orientation and
 * picks a full or partial layout by OS version.
 */
package com.quatador.mobile.platform.phoenix.core

import android.os.Build
import android.os.Bundle

internal open class QRWebviewActivity : BaseWebViewActivity() {
    companion object {
        @JvmField
        var urlExtraKey = "com.quatador.mobile.platform.phoenix.core.QRWebviewActivity.qrarurl"
        @JvmField
        var tag = "QRWebviewActivity"
    }

    /**
     * The page name reported to the base class comes from this overridable tag.
     */
    open fun getTag(): String = tag

    override fun getPageName(): String = getTag()

    override fun getDefaultUrl(): String? = getUrlExtra()

    /**
     * Returns null when the extra is absent, so the default URL is null.
     */
    open fun getUrlExtra() : String? = intent.getStringExtra(urlExtraKey);

    /**
     * True only on API 26 and 27.
     */
    open fun isOreoDevice() : Boolean {
        // API 26 == Android 8.0 OREO
        // API 27 == Android 8.1 OREO
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O ||  Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
    }

    override fun initLayout() {
        // Only those two versions get the full layout; all others get the partial one.
        if (isOreoDevice()) {
            applyLayout(AppLayoutResources.activity_qr_full_webview)
        } else {
            applyLayout(AppLayoutResources.activity_qr_partial_webview)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the base class's onCreate runs.
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
    }
}
