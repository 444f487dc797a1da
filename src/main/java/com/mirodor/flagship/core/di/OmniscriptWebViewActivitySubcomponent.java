/*
 * Dagger Android injector for OmniscriptWebViewActivity; its Builder takes the activity instance
 * and builds the injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.shop.OmniscriptWebViewActivity;

import dagger.android.AndroidInjector;

public interface OmniscriptWebViewActivitySubcomponent extends AndroidInjector<OmniscriptWebViewActivity> {
  abstract class Builder extends AndroidInjector.Builder<OmniscriptWebViewActivity> {}
}
