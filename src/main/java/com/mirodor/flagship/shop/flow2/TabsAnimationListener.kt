/*
 * Drives a staggered entrance of view groups on each animator frame. Each group's progress is its
 * own window of the animated value: (value − start) × scale, clamped to 0..1 and then eased by the
 * interpolator. Progress sets alpha directly and sets translationY to (1 − progress) ×
 * translationDistance, so each view moves from that offset to zero. Views come from the owner's
 * cache and are skipped when absent.
 */
package com.mirodor.flagship.shop.flow2

import android.animation.ValueAnimator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.math.MathUtils
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import app.resources.common.ViewIds
import com.google.android.material.tabs.TabLayout
import com.mirodor.flagship.shop.devicepdp.DevicePDPTabViewPager

/**
 * Fades in and slides up the title, selections, description and tabs one after another.
 */
internal class TabsAnimationListener(
        val interpolator: LinearOutSlowInInterpolator,
        val owner: SingleConfigFragment,
        duration: Long,
        val scale : Float,
        val titleStart : Float,
        val titleScale : Float,
        val translationDistance: Int,
        val selectionsStart : Float,
        val selectionsScale : Float,
        val descStart: Float,
        val descScale: Float,
        val tabsStart: Float,
        val tabsScale: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        (animator.animatedValue as? Float)?.let {
            var t = MathUtils.clamp(it * scale, 0f, 1f)
            interpolator.getInterpolation(t)
            // For example, with titleStart 0.2 and titleScale 4, a value of 0.2 or below gives
            // progress 0, 0.325 gives 0.5 before easing, and 0.45 or above gives 1, so the title
            // animates only within that slice.
            val titleProgress = interpolator.getInterpolation(MathUtils.clamp((it - titleStart) * titleScale, 0f, 1f))
            (owner.getCachedView(ViewIds.title) as TextView?)?.alpha = titleProgress
            (owner.getCachedView(ViewIds.title) as TextView?)?.translationY = (1 - titleProgress) * translationDistance
            val selectionsProgress = interpolator.getInterpolation(MathUtils.clamp((it - selectionsStart) * selectionsScale, 0f, 1f))
            (owner.getCachedView(ViewIds.selections) as LinearLayout?)?.alpha = selectionsProgress
            (owner.getCachedView(ViewIds.selections) as LinearLayout?)?.translationY = (1 - selectionsProgress) * translationDistance

            val descriptionProgress = interpolator.getInterpolation(MathUtils.clamp((it - descStart) * descScale, 0f, 1f))
            (owner.getCachedView(ViewIds.descArea) as LinearLayout?)?.alpha = descriptionProgress
            (owner.getCachedView(ViewIds.descArea) as LinearLayout?)?.translationY = (1 - descriptionProgress) * translationDistance

            val tabsProgress = interpolator.getInterpolation(MathUtils.clamp((it - tabsStart) * tabsScale, 0f, 1f))
            (owner.getCachedView(ViewIds.tabs) as TabLayout?)?.alpha = tabsProgress
            // The separator and tab content use the tabs' progress, so all three fade together.
            owner.getCachedView(ViewIds.tabsSep)?.alpha = tabsProgress
            (owner.getCachedView(ViewIds.tabContent) as DevicePDPTabViewPager?)?.alpha = tabsProgress
            (owner.getCachedView(ViewIds.tabs) as TabLayout?)?.translationY = (1 - tabsProgress) * translationDistance
            // The separator and content copy the tabs' translation so the three move as one, and
            // they fall back to 0 when the tabs view is missing.
            owner.getCachedView(ViewIds.tabsSep)?.translationY = (owner.getCachedView(ViewIds.tabs) as TabLayout?)?.translationY ?: 0f
            (owner.getCachedView(ViewIds.tabContent) as DevicePDPTabViewPager?)?.translationY = (owner.getCachedView(ViewIds.tabs) as TabLayout?)?.translationY ?: 0f
        }
    }
}
