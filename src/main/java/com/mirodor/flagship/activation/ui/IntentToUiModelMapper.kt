/*
 * Wraps each landing intent, as it is, in an IntentInfo event for the stream's map step.
 */
package com.mirodor.flagship.activation.ui

import android.content.Intent
import io.reactivex.functions.Function

internal object IntentToUiModelMapper : Function<Intent, NavigationEvent2> {
    override fun apply(intent: Intent): NavigationEvent2 = NavigationEvent2.IntentInfo(intent)
}
