package com.quatador.mobile.platform.phoenix.core

import android.content.Intent

class RedirectUriReceiverActivity : j4()
{
    /**
     * Hands back the received intent unchanged, with no rewriting at this level.
     */
    override fun a(intent: Intent): Intent = intent
}
