package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle

abstract class AuthRedirectActivity: Activity() {

    /**
     * Lets subclasses modify the intent that forwards the data of this activity to
     * [AuthActivity] before it is started. The returned intent is not used.
     */
    abstract fun prepareIntent(intent: Intent):Intent?

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the data URI is forwarded. CLEAR_TOP with SINGLE_TOP reuses an AuthActivity already
        // on the stack instead of stacking a new one.
        val copyIntent = Intent(this, AuthActivity::class.java)
        val intent = intent
        copyIntent.data = intent.data
        copyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        finish()

        // The return value is ignored, so subclasses must change the passed intent in place.
        prepareIntent(copyIntent)
        startActivity(copyIntent)
    }
}
