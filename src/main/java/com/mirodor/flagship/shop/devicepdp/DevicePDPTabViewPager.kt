package com.mirodor.flagship.shop.devicepdp

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager implementation used on the Device PDP.
 * Updates its height based on the visible child's height.
 */
class DevicePDPTabViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    init {
        setupPageListener()
    }

    private fun setupPageListener() {
        this.addOnPageChangeListener(object: SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Request re-layout, triggering onMeasure
                this@DevicePDPTabViewPager.requestLayout()
            }
        })
    }

    /**
     * Height follows the current page's content: a page that wants 480px makes the pager exactly
     * 480px tall, whatever height the parent offered.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newHeightMeasureSpec = heightMeasureSpec
        // The pager adds page views in no fixed order, so the current page is found by the
        // position the adapter tags it with, not by child index. With no such page, for example
        // before any page is attached, the parent's height spec passes through unchanged.
        val child = findViewWithTag<View>(currentItem)
        if (child != null) {
            // First measure with unspecified height so we can get the desired height
            child.measure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )

            // Update the height spec to the measured height
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(child.measuredHeight, MeasureSpec.EXACTLY)
        }

        // Set the adjusted heightMeasureSpec
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
