package com.tallelix.waterfalltoolbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.mirodor.flagship.core.ui.BackgroundStyle;

/**
 * A toolbar container whose elevation follows the scroll position of the attached view: the
 * initial elevation at the top, rising linearly to the final elevation once the view has scrolled
 * scrollFinalPosition dp. One scroll source (scroll view, nested scroll view or recycler view) is followed at a
 * time; with a background type other than WHITE the toolbar stays clear until its source scrolls.
 */
public class WaterfallToolbar extends CardView {
    private Px initialElevation = new Px(0);
    private Px finalElevation = new Px(0);
    private int scrollFinalPosition = 0;
    private int recyclerScroll = 0;
    private int scrolled = 0;
    private ScrollView scrollView;
    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerView;
    private BackgroundStyle backgroundType = BackgroundStyle.WHITE;
    private final RecyclerView.OnScrollListener recyclerListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            recyclerScroll += dy;
            update(recyclerScroll);
        }
    };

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
        update(scrolled);
    }

    public void setFinalElevation(@NonNull Px value) {
        finalElevation = value;
    }

    public void setScrollFinalPosition(int dp) {
        scrollFinalPosition = dp;
    }

    @Nullable
    public ScrollView getScrollView() {
        return scrollView;
    }

    public void setScrollView(@Nullable ScrollView view) {
        if (scrollView != null) scrollView.setOnScrollChangeListener(null);
        scrollView = view;
        if (view != null) view.setOnScrollChangeListener((v, x, y, oldX, oldY) -> update(y));
    }

    @Nullable
    public NestedScrollView getNestedScrollView() {
        return nestedScrollView;
    }

    public void setNestedScrollView(@Nullable NestedScrollView view) {
        if (nestedScrollView != null) nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        nestedScrollView = view;
        if (view != null) {
            view.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> update(y));
        }
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(@Nullable RecyclerView view) {
        if (recyclerView != null) recyclerView.removeOnScrollListener(recyclerListener);
        recyclerView = view;
        recyclerScroll = 0;
        if (view != null) view.addOnScrollListener(recyclerListener);
    }

    @NonNull
    public BackgroundStyle getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(@NonNull BackgroundStyle type) {
        backgroundType = type;
    }

    /** Clear over unscrolled content unless the background type is WHITE, white otherwise. */
    public void updateAppearance() {
        boolean clear = backgroundType != BackgroundStyle.WHITE && scrolled <= 0;
        setCardBackgroundColor(clear ? Color.TRANSPARENT : Color.WHITE);
    }

    private void update(int scrolled) {
        this.scrolled = scrolled;
        updateAppearance();
        int finalPx = new Dp(scrollFinalPosition).toPx().getValue();
        float ratio = finalPx <= 0 ? (scrolled > 0 ? 1f : 0f) : Math.min(1f, Math.max(0, scrolled) / (float) finalPx);
        float from = initialElevation.getValue();
        setCardElevation(from + (finalElevation.getValue() - from) * ratio);
    }
}
