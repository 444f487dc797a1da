/*
 * A ConstraintLayout that inflates track_package_view into itself at construction, so its children
 * exist as soon as the view is built.
 */
package com.mirodor.flagship.core.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.harmony.R

class TrackPackageView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        inflate(context, R.layout.track_package_view, this)
    }
}
