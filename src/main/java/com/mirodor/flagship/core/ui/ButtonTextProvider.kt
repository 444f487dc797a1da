/*
 * Each invocation returns the LoadingButton's view with id button, looked up anew.
 */
package com.mirodor.flagship.core.ui

import android.widget.TextView
import com.yahoo.harmony.R

internal class ButtonTextProvider(
    private val button: LoadingButton
) : () -> TextView? {

    override fun invoke(): TextView? = button.findViewById(R.id.button)
}
