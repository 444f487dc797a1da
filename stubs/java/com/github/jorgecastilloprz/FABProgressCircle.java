/*
 * Stand-in: FABProgressCircle of the FABProgressCircle library (com.github.jorgecastilloprz), which no registry
 * this build reaches serves. A frame round a floating action button: show() puts a progress ring over it, hide()
 * takes it away, beginFinalAnimation() replaces the ring by the complete icon and then tells the attached
 * listener that the animation has ended. Only the members the app calls.
 */
package com.github.jorgecastilloprz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.github.jorgecastilloprz.completefab.CompleteFABView;
import com.github.jorgecastilloprz.listeners.FABProgressListener;

public class FABProgressCircle extends FrameLayout {

    private ProgressBar progressRing;
    private FABProgressListener listener;

    public FABProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ProgressBar ring() {
        if (progressRing == null) {
            progressRing = new ProgressBar(getContext());
            progressRing.setIndeterminate(true);
            progressRing.setVisibility(View.GONE);
            addView(progressRing, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return progressRing;
    }

    public void show() {
        ring().setVisibility(View.VISIBLE);
    }

    public void hide() {
        ring().setVisibility(View.GONE);
    }

    public void attachListener(FABProgressListener listener) {
        this.listener = listener;
    }

    public void beginFinalAnimation() {
        hide();
        addView(new CompleteFABView(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onCompleteFABAnimationEnd();
    }

    public void onCompleteFABAnimationEnd() {
        if (listener != null) {
            listener.onFABProgressAnimationEnd();
        }
    }
}
