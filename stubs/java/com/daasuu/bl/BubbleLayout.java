// Stand-in for BubbleLayout (com.daasuu:BubbleLayout, served by no registry the build uses): a FrameLayout
// whose background is a rounded bubble in the given colour; it keeps the arrow's side and position.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private final GradientDrawable bubble = new GradientDrawable();
    private ArrowDirection arrowDirection = ArrowDirection.LEFT;
    private float arrowPosition;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubble.setCornerRadius(12 * context.getResources().getDisplayMetrics().density);
        setBackground(bubble);
    }

    public BubbleLayout setBubbleColor(int color) {
        bubble.setColor(color);
        return this;
    }

    public BubbleLayout setArrowDirection(ArrowDirection direction) {
        arrowDirection = direction;
        return this;
    }

    public BubbleLayout setArrowPosition(float position) {
        arrowPosition = position;
        return this;
    }

    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    public float getArrowPosition() {
        return arrowPosition;
    }
}
