/*
 * Maps a GeneralError to an error event; a null or blank message gives null, and a null code
 * becomes an empty string.
 */
package com.mirodor.flagship.core.analytics.events

import com.mirodor.flagship.core.model.GeneralError

fun GeneralError.toEventTypeError(): EventType.ErrorEvent? {
    return if(message.isNullOrBlank()) {
        null
    } else {
        EventType.ErrorEvent(message!!, code ?: "")
    }
}
