/*
 * A CoordinatorLayout behavior for a bottom bar: it accepts vertical nested scrolls and moves any
 * Snackbar in the same coordinator so it shows above the bar. The Snackbar is re-anchored as a
 * side effect whenever the coordinator checks it as a dependency, and resetTranslationY puts the
 * bar back at its resting position.
 */
package com.mirodor.flagship.core.ui.composition

import android.view.Gravity
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.Snackbar

class BottomNavigationBehavior<V : View> : CoordinatorLayout.Behavior<V>() {

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // Exact equality means a scroll that reports both axes at once is refused, not only a
        // purely horizontal one.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        if (dependency is Snackbar.SnackbarLayout) {
            anchorToView(child, dependency)
        }
        return super.layoutDependsOn(parent, child, dependency)
    }

    private fun anchorToView(child: View, snackbarLayout: Snackbar.SnackbarLayout) {
        // The anchoring fields exist only on CoordinatorLayout.LayoutParams, so a Snackbar with
        // other params keeps its own placement.
        if (snackbarLayout.layoutParams is CoordinatorLayout.LayoutParams) {
            (snackbarLayout.layoutParams as CoordinatorLayout.LayoutParams).apply {
                // Anchoring to the child's id with TOP gravity places the Snackbar on the bar's
                // top edge rather than under it.
                anchorId = child.id
                anchorGravity = Gravity.TOP
                gravity = Gravity.TOP
            }.also { snackbarLayout.layoutParams = it }
        }
    }

    /**
     * Zero is the bar's unshifted position, so this undoes any slide applied to the child.
     */
    fun resetTranslationY(child: V) {
        child.translationY = 0f
    }
}
