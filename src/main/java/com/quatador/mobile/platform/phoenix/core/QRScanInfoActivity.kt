package com.quatador.mobile.platform.phoenix.core

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView

internal open class QRScanInfoActivity : QrLoginActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppLayoutResources.activity_qr_scan_info)
        val closeButton = findViewById<AppCompatImageView>(AppViewIds.qr_scan_info_close_button)

        // update the shared preference flag to show that user has visited this screen
        PhoenixPrefs.putPhoenixBoolean(this, "show_qr_instruction_flow", false)
        // Closing only finishes this screen. The instruction flag was already cleared in onCreate,
        // however the screen is left.
        closeButton.setOnClickListener { finish() }
    }
}
