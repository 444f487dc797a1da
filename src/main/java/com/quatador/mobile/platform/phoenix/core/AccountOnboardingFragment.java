/*
 * Onboarding screen fragment that inflates its layout, finds two rows and plays a two-stage
 * animation in which one row grows and then the other fades in. The animation first runs from
 * onCreateView and replays whenever setUserVisibleHint reports the page visible. When the page is
 * hidden it is reset to its starting values, so each showing starts fresh.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.concurrent.TimeUnit;

public class AccountOnboardingFragment extends Fragment {
    /**
     * Set in onCreateView and null before then, which setUserVisibleHint checks for.
     */
    View animationDisabledRow;
    View animationRow;

    public static AccountOnboardingFragment newInstance() {
        return new AccountOnboardingFragment();
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.phoenix_toggle_account_onboarding_layout, container, /* attachToRoot= */ false);

        animationDisabledRow = view.findViewById(ViewIds.toggleAccountOnboardingAnimationDisabledRow);
        animationRow = view.findViewById(ViewIds.toggleAccountOnboardingAnimationRow);
        animateIn();

        return view;
    }

    protected void animateIn() {

        // Runs in sequence: animationRow scales up to 1.35 times over 1000 ms, and only when that
        // ends does animationDisabledRow fade to full opacity over another 1000 ms.
        animationRow.animate().scaleX(1.35f).scaleY(1.35f).setDuration(TimeUnit.SECONDS.toMillis(1))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animationDisabledRow.animate().alpha(1f).setDuration(TimeUnit.SECONDS.toMillis(1));
                    }

                });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before onCreateView has found the rows, so nothing is animated until
        // both are set.
        if (animationDisabledRow == null || animationRow == null) {
            return;
        }

        if (isVisibleToUser) {
            animateIn();
        } else {
            animationDisabledRow.setAlpha(0f);
            animationRow.setScaleX(1f);
            animationRow.setScaleY(1f);
        }
    }
}
