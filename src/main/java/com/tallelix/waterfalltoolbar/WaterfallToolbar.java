package com.tallelix.waterfalltoolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A toolbar container whose elevation follows the scroll position of the attached view: the
 * initial elevation at the top, rising linearly to the final elevation once the view has scrolled
 * scrollFinalPosition dp.
 */
public class WaterfallToolbar extends CardView {
    private Px initialElevation = new Px(0);
    private Px finalElevation = new Px(0);
    private int scrollFinalPosition = 0;
    private int recyclerScroll = 0;

    public WaterfallToolbar(@NonNull Context context) {
        this(context, null);
    }

    public WaterfallToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        DensityHolder.setDensity(context.getResources().getDisplayMetrics().density);
        setRadius(0f);
    }

    public void setInitialElevation(@NonNull Px value) {
        initialElevation = value;
        update(0);
    }

    public void setFinalElevation(@NonNull Px value) {
        finalElevation = value;
    }

    public void setScrollFinalPosition(int dp) {
        scrollFinalPosition = dp;
    }

    public void setScrollView(@NonNull ScrollView scrollView) {
        scrollView.setOnScrollChangeListener((view, x, y, oldX, oldY) -> update(y));
    }

    public void setRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerScroll = 0;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                recyclerScroll += dy;
                update(recyclerScroll);
            }
        });
    }

    private void update(int scrolled) {
        int finalPx = new Dp(scrollFinalPosition).toPx().getValue();
        float ratio = finalPx <= 0 ? (scrolled > 0 ? 1f : 0f) : Math.min(1f, Math.max(0, scrolled) / (float) finalPx);
        float from = initialElevation.getValue();
        setCardElevation(from + (finalElevation.getValue() - from) * ratio);
    }
}
