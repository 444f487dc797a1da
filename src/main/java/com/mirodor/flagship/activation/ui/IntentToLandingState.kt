/*
 * Wraps a resolved navigation intent in the landing state that delivers it to observers.
 */
package com.mirodor.flagship.activation.ui

import android.content.Intent
import io.reactivex.functions.Function

internal object IntentToLandingState : Function<Intent, LandingState> {
    override fun apply(intent: Intent) = LandingState.IntentInfo(intent)
}
