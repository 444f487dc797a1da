/*
 * A CoordinatorLayout behavior for a progress-circle view. Because it depends on Snackbar layouts,
 * the parent calls onDependentViewChanged each time a snackbar moves, and removing the snackbar
 * resets the child's offset to zero.
 */
package com.mirodor.flagship.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

// Moves the child up while a snackbar overlaps it.
class FabProgressCircleBehavior : CoordinatorLayout.Behavior<com.github.jorgecastilloprz.FABProgressCircle> {

    constructor() : super()

    /**
     * Needed so the behavior can be created from a layout_behavior attribute in XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: com.github.jorgecastilloprz.FABProgressCircle, dependency: View): Boolean {
        return dependency is Snackbar.SnackbarLayout
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: com.github.jorgecastilloprz.FABProgressCircle,
        dependency: View
    ): Boolean {

        // Example: a 144 px snackbar entering with translationY 144 gives min(0, 0) = 0. At
        // translationY 0 it gives -144, which lifts the child by the snackbar's full height.
        val translationY = Math.min(0f, dependency.translationY - dependency.height)

        if (child.bottom > dependency.top) {
            child.translationY = translationY
        }
        return true
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: com.github.jorgecastilloprz.FABProgressCircle, dependency: View) {
        child.translationY = 0f
    }
}
