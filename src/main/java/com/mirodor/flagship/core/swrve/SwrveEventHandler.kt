package com.mirodor.flagship.core.swrve

import android.net.Uri
import com.mirodor.flagship.core.swrve.event.SwrveEvent
import com.swrve.sdk.SwrveSDKBase
import logging.core.Logger
import java.util.Timer
import java.util.TimerTask

class SwrveEventHandler : EngagementListener {
    override fun onUri(uri: Uri) {
        // Delay in milliseconds, one second when absent or not a number
        val delay: Long = try {
            val delayParameter = uri.getQueryParameter("delay")
            // A negative value parses, but Timer.schedule rejects it with
            // IllegalArgumentException.
            delayParameter?.toLong() ?: 1000L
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
        // Each call starts a new non-daemon Timer thread, and none is cancelled here.
        Timer("SwrveDelayTimer", false).schedule(DelayedEventTask(event), delay)
    }
    private class DelayedEventTask(private val event: String) : TimerTask() {
        override fun run() {
            SwrveSDKBase.event(event)
        }
    }
}
