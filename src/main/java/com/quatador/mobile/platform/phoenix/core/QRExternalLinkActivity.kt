package com.quatador.mobile.platform.phoenix.core

/**
 * QR intent handler. This activity will fire when users launch QR scans
 * from external apps (i.e. camera).
 *
 * The intent:
 * [intent.data] should contain the URL string from the user's scanned QR code.
 */
internal open class QRExternalLinkActivity : QrLoginActivity() {
    private var qrUrlHandled = false

    override fun onResume() {
        super.onResume()
        if (qrUrlHandled) {
            return
        }
        qrUrlHandled = true
        PhoenixAnalytics.getInstance().sendEvent("phnx_qr_external_scanner", null)
        // This runs only on the first resume of this instance. An intent without data does nothing and
        // leaves the screen open.
        intent.data?.let {
            handleQrUrl(it.toString())
        }
    }
}
