/*
 * Passes the vertical scroll offset of a NestedScrollView to the toolbar it holds.
 */
package com.mirodor.flagship.core.ui;

import androidx.core.widget.NestedScrollView;

/**
 * Updates the toolbar styling from the scroll position of a {@link NestedScrollView}.
 * */
public final class NestedToolbarScrollListener implements
    NestedScrollView.OnScrollChangeListener {

  final WaterfallCustomizableToolbar toolbar;

  NestedToolbarScrollListener(WaterfallCustomizableToolbar toolbar) {
    this.toolbar = toolbar;
  }

  @Override
  public void onScrollChange(
      final NestedScrollView scrollView,
      int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    // Only scrollY is used; horizontal and previous offsets are ignored. The offset is set before
    // applyInterpolations so that the reapplied styling reflects the new position.
    toolbar.drawableStartInterpolator.setScrollOffset(scrollY);
    toolbar.applyInterpolations();
  }
}
