/*
 * Builds the screen fragment an action-map reference points to. It looks up the definition by the
 * reference's use key, then merges tracking and params, with the reference's values overriding the
 * definition's. The lowercased destination picks the fragment. Analytics fire only when a fragment
 * was built and there is tracking data. The object forwards to the top-level function.
 */
package com.mirodor.flagship.core.util

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.LinkTag
import com.mirodor.flagship.core.model.ActionMapDef
import com.mirodor.flagship.core.model.ActionMapRef
import com.mirodor.flagship.order.ui.OrderFragment
import com.mirodor.flagship.payment.ui.StatementDetailsFragment2

@SuppressLint("DefaultLocale")
fun createFragment(actionMaps: Map<String, ActionMapDef>?, config: ActionMapRef?,
                   analyticsTracker: AnalyticsTracker?): Fragment? {
    if (actionMaps == null) return null

    // A null config, a null use key or a key absent from the map all return null.
    val actionMapDefinition = config?.use?.let {
        actionMaps[it]
    } ?: return null

    val trackingData = HashMap<String, String>()
    actionMapDefinition.tracking?.forEach { trackingData[it.key] = it.value.toString() }
    // Applied after the definition's entries, so a shared key takes the reference's value, e.g.
    // definition a=1 and reference a=2 give a="2".
    config?.tracking?.let { t ->
        t.forEach { trackingData[it.key] = it.value.toString() }
    }

    val params = HashMap<String, Any>()
    actionMapDefinition.params?.let { p ->
        params.putAll(p)
    }
    config?.params?.let { p ->
        params.putAll(p)
    }
    // Lowercasing lets "OrderDetails" match; an unknown destination yields null and skips
    // tracking.
    return when (actionMapDefinition.destination.toLowerCase()) {
        "paymentstatement" -> StatementDetailsFragment2.newInstance(params)
        "orderdetails" -> OrderFragment.newInstance(params.getOrDefault("id", "") as? String ?: "")
        else -> null
    }?.also {
        analyticsTracker?.takeIf { trackingData.size > 0 }?.run {
            // The event name is taken out of the map, with "" if absent, so only the remaining
            // entries are sent as attributes.
            val event = trackingData.remove(LinkTag.TEALIUM_EVENT.tag) ?: ""
            trackEventMap(event, trackingData)
        }
    }
}

/** The action-map fragment builder under the holder name the screens call. */
object ActionMapFragmentFactory {
    fun createFragment(actionMaps: Map<String, ActionMapDef>?, config: ActionMapRef?, analyticsTracker: AnalyticsTracker?) =
        com.mirodor.flagship.core.util.createFragment(actionMaps, config, analyticsTracker)
}
