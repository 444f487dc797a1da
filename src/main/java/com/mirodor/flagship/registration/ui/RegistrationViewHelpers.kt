package com.mirodor.flagship.registration.ui

import android.view.View
import com.mirodor.flagship.core.util.showKeyboard

/** Moves the focus to this field and opens the keyboard on it. */
fun View.focusAndShowKeyboard() {
    requestFocus()
    showKeyboard()
}
