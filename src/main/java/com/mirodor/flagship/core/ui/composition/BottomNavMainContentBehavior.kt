/*
 * A CoordinatorLayout behavior that keeps a view's bottom margin equal to the visible height of a
 * BottomNavigationView, so the content ends where the bar begins. The margin is set whenever the
 * coordinator checks the bar as a dependency, or when updateBottomMargin is called directly.
 */
package com.mirodor.flagship.core.ui.composition

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomNavMainContentBehavior<V : View> : CoordinatorLayout.Behavior<V>() {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        if (dependency is BottomNavigationView) {
            applyBottomMargin(child, dependency)
        }
        return super.layoutDependsOn(parent, child, dependency)
    }

    fun updateBottomMargin(child: View, bottomNav: BottomNavigationView) {
        applyBottomMargin(child, bottomNav)
    }

    /**
     * Requires the child's layout params to be CoordinatorLayout.LayoutParams, otherwise the cast
     * throws; reassigning them requests a new layout.
     */
    private fun applyBottomMargin(child: View, bottomNav: BottomNavigationView) {
        (child.layoutParams as CoordinatorLayout.LayoutParams).apply {
            // Subtracting the slide offset leaves only the visible part of the bar, e.g. height 56
            // with translationY 20 gives a 36-pixel margin.
            bottomMargin = (bottomNav.height - bottomNav.translationY).toInt()
            child.layoutParams = this
        }
    }
}
