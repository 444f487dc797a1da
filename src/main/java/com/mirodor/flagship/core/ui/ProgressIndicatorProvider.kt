/*
 * Each invocation returns the LoadingButton's progress indicator view, looked up by id anew.
 */
package com.mirodor.flagship.core.ui

import android.view.View
import com.yahoo.harmony.R

internal class ProgressIndicatorProvider(
    private val button: LoadingButton
) : () -> View? {

    override fun invoke(): View? = button.findViewById(R.id.progressIndicator)
}
