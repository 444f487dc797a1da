/*
 * Gives the ViewPager one page: instantiateItem returns the container's existing child at that
 * position instead of inflating one, and isViewFromObject matches it by equality.
 */
package com.mirodor.flagship.onboarding

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class OnboardingPagerAdapter2 : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return container.getChildAt(position)
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun getCount(): Int {
        return 1
    }

    companion object
}
