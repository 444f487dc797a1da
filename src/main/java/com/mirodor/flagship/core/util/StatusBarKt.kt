/*
 * Hides or shows the status bar by assigning the decor view's system UI flags. Each call
 * overwrites any flags set before it.
 */
package com.mirodor.flagship.core.util

import android.app.Activity
import android.view.View

fun Activity.hideStatusBar() {
    window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}

fun Activity.showStatusBar() {
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}
