/*
 * Receives auth redirects and hands each incoming intent on unchanged.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent

class RedirectUriReceiverActivity : AuthRedirectActivity()
{
    override fun prepareIntent(intent: Intent): Intent = intent
}
