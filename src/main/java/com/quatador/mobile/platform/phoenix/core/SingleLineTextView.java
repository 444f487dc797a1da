package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * SingleLineTextView is a TextView that enforces a single line and shrinks the
 * text to the minimum text size when it does not fit on a single line.
 */

public class SingleLineTextView extends AppCompatTextView {

    /**
     * 0 means no minimum was set; shrinkTextToFit then keeps the current size.
     */
    private float minTextSize = 0;
    private boolean textShrunk = false;

    public SingleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    void init(AttributeSet attrs, int defStyle) {
        // Forces single line
        setSingleLine();

        // Collect set minimum text size
        final TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableResources.SingleLineTextView, defStyle, 0);
        // getDimension returns pixels, which is why the sizes below are set with COMPLEX_UNIT_PX.
        minTextSize = a.getDimension(StyleableResources.SingleLineTextView_minTextSize, minTextSize);

        // Ensure current text size is not less than the minimum text size
        float currentTextSize = getTextSize();
        if (currentTextSize < minTextSize)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);

        a.recycle();
    }

    void shrinkTextToFit() {
        // Only shrink to minimum if a minimumTextSize has been set
        if (minTextSize != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        }

        // Marked even when minTextSize is 0, so onMeasure tries this at most once per view.
        textShrunk = true;
    }

    /**
     * Shrinks the text once if it does not fit on a single line.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Shrink text to fit once only
        if (!textShrunk) {

            final Layout layout = getLayout();

            // Check if the ellipsis count is greater than 0, shrink text if it is
            if (layout != null && layout.getEllipsisCount(0) > 0) {
                shrinkTextToFit();
            }
        }
    }
}
