package com.quatador.mobile.platform.phoenix.core

/**
 * QR intent handler. This activity will fire when users launch QR scans
 * from external apps (i.e. camera).
 *
 * The intent:
 * [intent.data] should contain the URL string from the user's scanned QR code.
 */
internal open class QRExternalLinkActivity : QrLoginActivity() {
    override fun onResume() {
        super.onResume()
        PhoenixAnalytics.getInstance().sendEvent("phnx_qr_external_scanner", null)
        // This runs on every resume with the same intent. An intent without data does nothing and
        // leaves the screen open.
        intent.data?.let {
            handleQrUrl(it.toString())
        }
    }
}
