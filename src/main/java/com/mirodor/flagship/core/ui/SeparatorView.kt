/*
 * View that inflates the separator layout into itself on construction.
 */
package com.mirodor.flagship.core.ui

import android.content.Context
import android.widget.LinearLayout
import com.yahoo.harmony.R

class SeparatorView(context: Context) : LinearLayout(context) {
    init {
        inflate(context, R.layout.template_seperator, this)
    }
}
