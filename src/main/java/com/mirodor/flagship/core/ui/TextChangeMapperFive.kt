package com.mirodor.flagship.core.ui

import io.reactivex.functions.Function

object TextChangeMapperFive : Function<com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent, String> {

    /**
     * Keeps no state, so this one shared instance can serve any number of streams.
     */
    override fun apply(textChangeEvent: com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent): String {
        // Only the String form of text() is emitted, not the event itself.
        return textChangeEvent.text().toString()
    }
}
