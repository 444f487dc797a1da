package com.mirodor.flagship.signin

import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.THROTTLE_DELAY_MILLIS
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/** Clears the layout's error as soon as its field takes the focus. */
fun TextInputLayout.clearErrorOnFocus() {
    editText?.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) error = null }
}

/** The field's text changes after the initial one, once typing pauses, on the main thread. */
fun TextView.throttledTextChanges(): Observable<TextViewTextChangeEvent> =
    textChangeEvents().skipInitialValue()
        .debounce(THROTTLE_DELAY_MILLIS, TimeUnit.MILLISECONDS, SchedulerProvider.getInstance().mainThread())
