/*
 * Show and hide helpers for a page: each passes the page's view, or null for a null page, to the
 * matching ViewExtensionsKt call and returns that view.
 */
package com.mirodor.flagship.shop.unifiedcompatibilitychecker;

import android.view.View;

import com.mirodor.flagship.core.util.ViewExtensionsKt;

public final class ViewVisibilityKt {
  public static final View showView(BasePage<?> page) {
    View pageView = page != null ? page.getPageView() : null;
    ViewExtensionsKt.showView(pageView);
    return pageView;
  }

  public static final View hideView(BasePage<?> page) {
    View pageView = page != null ? page.getPageView() : null;
    ViewExtensionsKt.hideView(pageView);
    return pageView;
  }
}
