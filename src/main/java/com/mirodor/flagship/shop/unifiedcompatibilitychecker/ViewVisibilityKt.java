package com.mirodor.flagship.shop.unifiedcompatibilitychecker;

import android.view.View;

import com.mirodor.flagship.core.util.ViewExtensionsKt;

public final class ViewVisibilityKt {
  public static final View showView(BasePage<?> $this$showView) {
    // A null page yields a null view, which is still passed on and then returned.
    View pageView = $this$showView != null ? $this$showView.getPageView() : null;
    ViewExtensionsKt.showView(pageView);
    return pageView;
  }

  public static final View hideView(BasePage<?> $this$hideView) {
    View pageView = $this$hideView != null ? $this$hideView.getPageView() : null;
    ViewExtensionsKt.hideView(pageView);
    return pageView;
  }
}
