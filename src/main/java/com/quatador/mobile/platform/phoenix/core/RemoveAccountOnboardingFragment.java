/*
 * Shows an onboarding layout whose animation row shrinks away when the fragment becomes visible to
 * the user and returns to full size when hidden. The row is only found in onCreateView, so
 * visibility hints that arrive before the view exists do nothing.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.concurrent.TimeUnit;

public class RemoveAccountOnboardingFragment extends Fragment {

    View animationRow;

    public static RemoveAccountOnboardingFragment newInstance() {
        return new RemoveAccountOnboardingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.phoenix_remove_account_onboarding_layout, container, false);
        animationRow = view.findViewById(ViewIds.removeAccountOnboardingAnimationRow);
        return view;
    }

    protected void animateRowOut() {
        // After a 500 ms delay the row scales to 0 on both axes over 1000 ms; a
        // ViewPropertyAnimator starts by itself, so no start call is needed.
        animationRow.animate()
                .scaleX(0)
                .scaleY(0)
                .setStartDelay(500)
                .setDuration(TimeUnit.SECONDS.toMillis(1));
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (animationRow != null) {
            if (isVisibleToUser) {
                animateRowOut();
            } else {
                // Resetting the scale right away lets the shrink animation play again the next
                // time the page becomes visible.
                animationRow.setScaleX(1);
                animationRow.setScaleY(1);
            }
        }
    }
}
