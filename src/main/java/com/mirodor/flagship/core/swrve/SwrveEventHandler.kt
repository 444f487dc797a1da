package com.mirodor.flagship.core.swrve

import android.net.Uri
import com.mirodor.flagship.core.swrve.event.SwrveEvent
import com.swrve.sdk.SwrveSDKBase
import logging.core.Logger
import java.util.Timer
import java.util.TimerTask

class SwrveEventHandler : EngagementListener {
    private val timer by lazy { Timer("SwrveDelayTimer", false) }

    override fun onUri(uri: Uri) {
        // Delay in milliseconds, one second when absent or not a number
        val delay: Long = try {
            val delayParameter = uri.getQueryParameter("delay")
            // A negative value parses, so it is raised to zero before scheduling.
            delayParameter?.toLong()?.coerceAtLeast(0L) ?: 1000L
        } catch (e: NumberFormatException) {
            1000L
        }
        // An empty event parameter is not null, so an empty name is still scheduled.
        uri.getQueryParameter("event")?.run {
            Logger.debug("[handleDeeplink] uri=$uri - sending swrve event with value \"$this\"")
            scheduleEvent(this, delay)
        } ?: Logger.info("[handleDeeplink] uri=$uri - no event sent - swrve query (event) absent on the deeplink")
    }

    override fun onEvent(event: SwrveEvent) {
        Logger.info("[sendEvent] event=$event")
        scheduleEvent(event.eventInfo.eventValue, 1000L)
    }

    private fun scheduleEvent(event: String, delay: Long) {
        // All calls share one Timer thread for this handler.
        timer.schedule(DelayedEventTask(event), delay)
    }
    private class DelayedEventTask(private val event: String) : TimerTask() {
        override fun run() {
            SwrveSDKBase.event(event)
        }
    }
}
