/*
 * Assigns the given Context to an EsimUserFragment's appContext field and does nothing else.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

public final class ContextInjector2 {
  public static void injectContext(EsimUserFragment instance, Context appContext) {
    instance.appContext = appContext;
  }
}
