/*
 * Tracks fragments the same way the activity tracker tracks activities. When a fragment whose
 * class carries a TealiumPage annotation resumes, its flow, page and event names go to
 * trackScreen. Fragments without the annotation are ignored.
 */
package com.mirodor.flagship.core.analytics

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.mirodor.flagship.core.annotation.TealiumPage

import java.util.HashMap

class FragmentLifecycleTracker(private val analyticsManager: AnalyticsTracker) : FragmentManager.FragmentLifecycleCallbacks() {
    private fun resolveEventName(originalName: String) = originalName.ifBlank { "pageview" }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        val annotation = f::class.annotations
            .filterIsInstance<TealiumPage>()
            .firstOrNull() ?: return

        // A blank tealiumEvent, for example "", becomes "pageview" for both the screen title and
        // the event attribute.
        val eventName = resolveEventName(annotation.tealiumEvent)
        val attribs = HashMap<String, String>()
        attribs[FlowTag.FLOW_NAME.tag] = annotation.flowName
        attribs[FlowTag.PAGE_NAME.tag] = annotation.pageName
        attribs[FlowTag.TEALIUM_EVENT.tag] = resolveEventName(annotation.tealiumEvent)
        analyticsManager.trackScreen(eventName, attribs)
    }
}
