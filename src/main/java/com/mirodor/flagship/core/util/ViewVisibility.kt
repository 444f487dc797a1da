package com.mirodor.flagship.core.util

import android.view.View

/** Shows a display whose loader has just gone: the view fades in, made visible from [mode]'s hidden state. */
fun View?.setVisibilityMode(mode: VisibilityMode) = fadeInView(mode)

/** Keeps the text view's content (phone number, payment method) out of the session recording. */
fun View.setupTextView() = maskView(this)
