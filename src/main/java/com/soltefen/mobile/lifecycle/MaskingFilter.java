package com.soltefen.mobile.lifecycle;

import android.app.Activity;
import android.util.Pair;
import android.view.View;

import com.soltefen.mobile.MaskInfo;

import java.lang.ref.WeakReference;

/**
 * Masking decisions for views and screens, plus locating and registering views to mask.
 */
public interface MaskingFilter {

    boolean isIgnored(View v);
    boolean isExcludedScreen(String name);
    boolean isStrictMasking(Activity activity);
    boolean isMasked(View v);
    Pair<WeakReference<View>, MaskInfo> findMaskTarget(View root);
    void maskView(View view, MaskInfo info);
}
