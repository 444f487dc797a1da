/*
 * Progress bar whose indeterminate spinner is recoloured to the affirm_indigo resource at
 * construction, through tint wrapping before Lollipop and a colour filter from Lollipop on.
 */
package com.eldarix.android;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

class AffirmProgressBar extends ProgressBar {

    public AffirmProgressBar(Context context, AttributeSet attrs) {
        // Delegates with style 0, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public AffirmProgressBar(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop, tinting goes through a DrawableCompat wrapper, and the unwrapped
            // drawable is then set back on the bar.
            Drawable drawable = DrawableCompat.wrap(getIndeterminateDrawable());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), R.color.affirm_indigo));
            setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
        } else {
            // SRC_IN keeps the drawable's shape and alpha and replaces its colour with the indigo
            // value.
            getIndeterminateDrawable()
                    .setColorFilter(ContextCompat.getColor(getContext(), R.color.affirm_indigo), PorterDuff.Mode.SRC_IN);
        }
    }
}
