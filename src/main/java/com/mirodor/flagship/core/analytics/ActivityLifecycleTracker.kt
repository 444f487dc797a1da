package com.mirodor.flagship.core.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.mirodor.flagship.core.annotation.TealiumPage

import java.util.HashMap

/**
 * Sends a screen view for each resumed activity whose class carries TealiumPage, and tracks that
 * activity's fragments only while it is started.
 */
class ActivityLifecycleTracker(
    private val analyticsManager: AnalyticsTracker
) : Application.ActivityLifecycleCallbacks {

    /**
     * A single shared instance, so the object registered in onActivityStarted is the same one
     * onActivityStopped can unregister.
     */
    private val fragmentCallbacks = FragmentLifecycleTracker(analyticsManager)

    /**
     * Blank names fall back to the default: "" or "  " become "pageview".
     */
    private fun resolveEventName(originalName: String) = originalName.ifBlank { "pageview" }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityPaused(activity: Activity) {
        // Clears the cached page data, so events sent after leaving a screen are dropped until the
        // next annotated screen resumes.
        analyticsManager.flush()
    }

    override fun onActivityResumed(activity: Activity) {
        // Activities without TealiumPage send nothing; if several match, only the first is used.
        val annotation = activity::class.annotations
            .filterIsInstance<TealiumPage>()
            .firstOrNull() ?: return

        val eventName = resolveEventName(annotation.tealiumEvent)
        val attribs = HashMap<String, String>()
        attribs[FlowTag.FLOW_NAME.tag] = annotation.flowName
        attribs[FlowTag.PAGE_NAME.tag] = annotation.pageName
        attribs[FlowTag.TEALIUM_EVENT.tag] = resolveEventName(annotation.tealiumEvent)
        analyticsManager.trackScreen(eventName, attribs)
    }

    /**
     * Registers the fragment lifecycle callbacks with a FragmentActivity's FragmentManager.
     * Setting recursive to true also tracks the nested child fragments
     * @param activity - the android Activity currently being traversed by the system
     */
    override fun onActivityStarted(activity: Activity) {
        if (activity is FragmentActivity) {
            val fm = activity.supportFragmentManager
            fm.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        }
    }

    /**
     * Clears the FragmentManager's record of the currently registered callback
     * @param activity - the android Activity currently being traversed by the system
     */
    override fun onActivityStopped(activity: Activity) {
        // Pairs with the registration in onActivityStarted, so start and stop cycles never stack
        // duplicate callbacks on one FragmentManager.
        if (activity is FragmentActivity) {
            val fm = activity.supportFragmentManager
            fm.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        }
    }
}
