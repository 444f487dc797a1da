/*
 * Reads the toolbar's scroll view position whenever the view tree reports a scroll, and feeds it
 * to the toolbar's interpolations.
 */
package com.mirodor.flagship.core.ui;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * Updates the toolbar styling from the scroll position of its scroll view.
 * */
public final class ToolbarScrollListener implements ViewTreeObserver.OnScrollChangedListener {

  final WaterfallCustomizableToolbar toolbar;

  ToolbarScrollListener(WaterfallCustomizableToolbar toolbar) {
    this.toolbar = toolbar;
  }

  @Override
  public void onScrollChanged() {

    final ScrollView scrollView = toolbar.getScrollView();
    // OnScrollChangedListener passes no offsets, so the value comes from the scroll view; when
    // getScrollView() returns null, the event is ignored.
    if (scrollView != null) {
      toolbar.drawableStartInterpolator.setScrollOffset(scrollView.getScrollY());
      toolbar.applyInterpolations();
    }
  }
}
