/*
 * Shows onboarding as an activity with a paged carousel, a row of dot indicators, a cancel button
 * and an accept button, and reports the user's choice to an injected Listener before closing
 * itself. onCreate relies on the typeface, listener and pager adapter already being injected; it
 * closes at once when no Sos session is active, otherwise it inflates the layout, applies fonts,
 * wires the buttons and builds the carousel. The indicator row is built once from the adapter's
 * page count and then kept in step by the page change listener, which matches indicator child
 * index to page index.
 */
package com.salesforce.android.sos.onboarding;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.salesforce.android.sos.R;
import com.salesforce.android.sos.api.Sos;
import com.salesforce.android.sos.ui.DrawableUtils;

/**
 * Displays onboarding information and gets user approval to proceed.
 */
public class SosOnboardingDialog extends AppCompatActivity {
    /**
     * Listens to user events on the dialog.
     */
    interface Listener {
        /**
         * This is called when the user presses the cancel or back button on the onboarding dialog.
         */
        void onboardingAborted();

        /**
         * This is called when the user presses the accept button on the onboarding dialog.
         */
        void onboardingAccepted();
    }

    /**
     * Package-visible so SosOnboardingDialog_MembersInjector can assign them; all three stay null
     * until that injection runs.
     */
    Typeface mTypeface;
    Listener mListener;
    OnboardingPagerAdapter mOnboardingPagerAdapter;

    @Override
    public void onBackPressed() {
        // With no listener the press falls back to the default activity behaviour; with one it
        // counts as aborting onboarding and the activity finishes itself.
        if (mListener == null) {
            super.onBackPressed();
            return;
        }
        mListener.onboardingAborted();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an active session the activity closes before any layout is set, so none of the
        // views used below exist in that case.
        if (!Sos.isSessionActive()) {
            finish();
            return;
        }

        setContentView(R.layout.sos_onboarding_dialog);
        // Touches outside the window do not dismiss it, so the user can only leave through cancel,
        // accept or back.
        setFinishOnTouchOutside(false);

        // setFont, setClickListeners and setCarousel all look views up by id, so they must run
        // after setContentView.
        setFont();

        setClickListeners();
        setCarousel();

        final ImageView cancelImage = (ImageView) findViewById(R.id.sos_onboarding_cancel_button_image);
        cancelImage.setImageDrawable(DrawableUtils.getColoredIcon(this,
                R.drawable.sos_ic_action_cancel_permissions, R.color.salesforce_contrast_primary));
    }

    /**
     * Adds one indicator image per adapter page, then attaches the page listener and the adapter.
     * Calling it a second time appends another full set of indicators to the same container, after
     * which child index no longer equals page index.
     */
    public void setCarousel() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.sos_onboarding_carousel);
        LinearLayout pagesIndicator = (LinearLayout) findViewById(R.id.sos_onboarding_carousel_indicator_container);

        final int indicatorPadding = (int) getResources().getDimension(R.dimen.sos_onboarding_carousel_indicator_padding);

        // First things first add the indicator
        for (int i = 0; i < mOnboardingPagerAdapter.getCount(); i++) {
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final ImageView imageView = new ImageView(this);
            imageView.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);
            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sos_onboarding_carousel_indicator));
            // Only the first indicator starts selected, matching the pager's initial page; with
            // three pages the row reads selected, unselected, unselected until the user swipes.
            if (i == 0) {
                imageView.setSelected(true);
            }
            pagesIndicator.addView(imageView, params);
        }

        viewPager.addOnPageChangeListener(getCarouselPageChangeListener());
        viewPager.setAdapter(mOnboardingPagerAdapter);
        viewPager.invalidate();
    }

    /**
     * Accept calls the listener without a null check, unlike back, so mListener must be injected
     * before the button can be tapped.
     */
    public View.OnClickListener getAcceptClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onboardingAccepted();
                finish();
            }
        };
    }

    /**
     * Cancel reports an abort the same way back does when a listener is set, then closes the
     * activity.
     */
    public View.OnClickListener getCancelButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onboardingAborted();
                finish();
            }
        };
    }

    public ViewPager.OnPageChangeListener getCarouselPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pageSelected) {
                // Mark only the indicator of the selected page
                LinearLayout pagesIndicator = (LinearLayout) findViewById(R.id.sos_onboarding_carousel_indicator_container);
                // For page 2 of four, children 0, 1 and 3 become unselected and child 2 selected;
                // this relies on setCarousel adding indicators in page order.
                for (int i = 0; i < pagesIndicator.getChildCount(); i++) {
                    pagesIndicator.getChildAt(i).setSelected(i == pageSelected ? true : false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    /**
     * Each call builds new listener instances and replaces any previously set on the two buttons.
     */
    public void setClickListeners() {
        findViewById(R.id.sos_onboarding_cancel_button).setOnClickListener(getCancelButtonClickListener());
        findViewById(R.id.sos_onboarding_accept_button).setOnClickListener(getAcceptClickListener());
    }

    /**
     * The header uses the injected typeface in its default style while the accept button text uses
     * it in bold.
     */
    public void setFont() {
        ((TextView) findViewById(R.id.sos_onboarding_header_label)).setTypeface(mTypeface);
        ((TextView) findViewById(R.id.sos_onboarding_accept_button)).setTypeface(mTypeface, Typeface.BOLD);
    }
}
