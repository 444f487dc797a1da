/*
 * Maps each text-change event from a text field to its text passed through trimmedString, for use
 * in Rx map.
 */
package com.mirodor.flagship.registration.ui

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.mirodor.flagship.core.util.trimmedString
import io.reactivex.functions.Function

object PasswordTextMapper : Function<TextViewTextChangeEvent, String> {
    override fun apply(t: TextViewTextChangeEvent) = t.text().trimmedString()
}
