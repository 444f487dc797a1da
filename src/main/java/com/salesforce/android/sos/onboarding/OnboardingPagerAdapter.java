/*
 * Shows one inflated layout per entry of mCarouselCards as the pages of a ViewPager. Each page's
 * view is added to the container when it is instantiated and removed when it is destroyed.
 */
package com.salesforce.android.sos.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class OnboardingPagerAdapter extends PagerAdapter {

    /**
     * Layout resource IDs in page order; these must be injected before the adapter is used, since
     * getCount reads the length and a null array throws.
     */
    Integer[] mCarouselCards;

    @Override
    public int getCount() {
        return mCarouselCards.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater =
                (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout's own root layout attributes are ignored, and addView then
        // gives the view the container's default layout parameters.
        View view = inflater.inflate(mCarouselCards[position], null);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object item) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return item == view;
    }
}
