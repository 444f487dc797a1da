package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.os.Bundle

/**
 * Internal app QR intent handler. This activity will fire when app users launch QR scans
 * from within the app.
 *
 * The scanned URL string is returned by [QrScannerActivity] in the "barcode" extra.
 */
internal open class QRInternalLinkActivity : QrLoginActivity() {

    companion object {
        private const val BARCODE_REQ_CODE = 2
    }

    // Used for lifecycle manipulation/state retainment
    private var scannedCode = ""

    /**
     * A failed result, a null result intent or a missing "barcode" extra each close the activity.
     * Only a non-null code is kept for onResume.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // if there is an error with the barcode
        if (requestCode == BARCODE_REQ_CODE) {
            if (resultCode != RESULT_OK) {
                Encoders.Logger.logDebug("QRInternalLinkActivity", "Barcode Error")
                finish()
            } else {
                if (data != null) {
                    data.getStringExtra("barcode")?.let {
                        scannedCode = it
                    } ?: finish()
                } else {
                    finish()
                }
            }
        }
        // super is called for every request code, so results for other requests still reach the
        // base class.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PhoenixAnalytics.getInstance().sendEvent("phnx_qr_in_app_scanner", null)
        // The scanner is started only on the first onCreate, not after the activity is recreated.
        if (savedInstanceState == null) {
            startActivityForResult(Intent(this, QrScannerActivity::class.java),
                    BARCODE_REQ_CODE)
        }
    }

    override fun onResume() {
        super.onResume()
        // The result arrives before onResume. Clearing the code after handling stops a later
        // resume from submitting it twice.
        if (!"".equals(scannedCode, ignoreCase = true)) {
            handleQrUrl(scannedCode)
            scannedCode = ""
        }
    }

}
