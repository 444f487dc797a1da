/*
 * Dagger factory that exposes the ShareTypeManager as a ShareType. Each get() pulls a manager from
 * its provider, passes it through CaptureModule.provideShareType, and throws NullPointerException
 * on a null result.
 */
package com.salesforce.android.sos.capturer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CaptureModule_ProvideShareTypeFactory implements Factory<ShareType> {
  private final CaptureModule module;

  private final Provider<ShareTypeManager> shareTypeManagerProvider;

  public CaptureModule_ProvideShareTypeFactory(
      CaptureModule module, Provider<ShareTypeManager> shareTypeManagerProvider) {
    this.module = module;
    this.shareTypeManagerProvider = shareTypeManagerProvider;
  }

  @Override
  public ShareType get() {
    // Whether all callers share one manager depends on how the provider is scoped.
    ShareType provided = module.provideShareType(shareTypeManagerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ShareType> create(
      CaptureModule module, Provider<ShareTypeManager> shareTypeManagerProvider) {
    return new CaptureModule_ProvideShareTypeFactory(module, shareTypeManagerProvider);
  }
}
