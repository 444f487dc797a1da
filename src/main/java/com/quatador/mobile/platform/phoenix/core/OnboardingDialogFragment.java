/*
 * A two-page onboarding dialog for managing accounts, with a ViewPager, page indicators, a next
 * button and a close button. The host context must implement DialogInterface.OnDismissListener;
 * onAttach stores it, and both cancelling and dismissing the dialog forward to it. The page change
 * listener keeps the indicators, the button text and the close button's visibility in step with
 * the current page.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class OnboardingDialogFragment extends DialogFragment {
    Button nextButton;
    ViewPager viewPager;
    ImageView pageOneIndicator;
    ImageView pageTwoIndicator;
    ImageView closeButton;
    DialogInterface.OnDismissListener dismissListener;

    /**
     * Fails at attach time with a ClassCastException naming the host, rather than later when the
     * dialog closes.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            dismissListener = (DialogInterface.OnDismissListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement DialogInterface.OnDismissListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dismissListener.onDismiss(dialog);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Sent each time the view is created, so a configuration change that recreates the view
        // sends it again.
        PhoenixAnalytics.getInstance().sendEvent("phnx_manage_accounts_tutorial_screen", null);
        final View v =
                inflater.inflate(LayoutRes2.phoenix_manage_accounts_onboarding_layout, container, false);
        nextButton = v.findViewById(ViewIds.button);
        closeButton = v.findViewById(ViewIds.close_action);
        pageOneIndicator = v.findViewById(ViewIds.pageOneIndicator);
        // Page one starts selected because ViewPager does not call onPageSelected for the initial
        // page.
        pageOneIndicator.setSelected(true);
        pageTwoIndicator = v.findViewById(ViewIds.pageTwoIndicator);
        viewPager = v.findViewById(ViewIds.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // On page two the close button becomes INVISIBLE, keeping its layout space, and
                // the next button's text changes since a click there dismisses the dialog.
                switch (index) {
                    case 0:
                        pageOneIndicator.setSelected(true);
                        pageTwoIndicator.setSelected(false);
                        nextButton.setText(getString(StringResources.phoenix_manage_accounts_toggle_acct_onboarding_button_text));
                        closeButton.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        pageTwoIndicator.setSelected(true);
                        pageOneIndicator.setSelected(false);
                        nextButton.setText(getString(StringResources.phoenix_manage_accounts_remove_acct_onboarding_button_text));
                        closeButton.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On page one the button advances with a smooth scroll; on page two it dismisses,
                // which notifies the host through onDismiss.
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1, true);
                } else {
                    dismiss();
                }
            }
        });
        DialogFactory.setupButton(nextButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewPager.setAdapter(new OnboardingPagerAdapter(getChildFragmentManager()));

        getDialog().getWindow().requestFeature(1);

        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissListener.onDismiss(dialog);
    }

    /**
     * Supplies the two page fragments by position; a count of 2 keeps the pager to positions 0 and
     * 1, so it never reaches the exception branch.
     */
    private class OnboardingPagerAdapter extends FragmentPagerAdapter {

        OnboardingPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return AccountOnboardingFragment.newInstance();
                case 1:
                    return RemoveAccountOnboardingFragment.newInstance();
                default:
                    throw new IllegalArgumentException("Unexpected position");
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
