/*
 * Wraps an event name, which stays mutable because it is a var.
 */
package com.mirodor.flagship.core.swrve.event

data class SwrveEventInfo(
    var eventValue: String
)
