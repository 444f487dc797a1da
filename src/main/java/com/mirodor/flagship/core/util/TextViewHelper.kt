package com.mirodor.flagship.core.util

import android.view.View
import android.widget.TextView
import androidx.core.widget.TextViewCompat

import com.soltefen.mobile.SessionRecorder

fun maskView(view: View) {
    SessionRecorder.mask(view)
}

/** Keeps the view's content out of the session recording. */
fun setup(view: View) = maskView(view)

fun logEvent(eventName: String, params: Map<String, String>) {
    SessionRecorder.recordEvent(eventName, params)
}

/** The session recorder's view masking and event logging, under the holder name the screens call. */
object TextViewHelper {
    fun maskView(view: View) = com.mirodor.flagship.core.util.maskView(view)

    fun logEvent(eventName: String, params: Map<String, String>) = com.mirodor.flagship.core.util.logEvent(eventName, params)

    /** Lays the text view out again once its text has been replaced. */
    fun refresh(view: TextView) = view.requestLayout()

    /** Lets a text too long for the view shrink uniformly to fit it. */
    fun checkTextViewOverflow(view: TextView) =
        TextViewCompat.setAutoSizeTextTypeWithDefaults(view, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
}
