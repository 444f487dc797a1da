package com.mirodor.flagship.core.util;

import android.content.Context;

/**
 * Members injector for {@link BaseViewModel#appContext}, used by the view model factories after
 * construction.
 */
public final class ContextInjector {
  private ContextInjector() {
  }

  public static void injectContext(BaseViewModel instance, Context appContext) {
    instance.appContext = appContext;
  }
}
