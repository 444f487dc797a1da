/*
 * Fills the nine dependency fields of a ScreenCaptureRunnable from javax.inject providers. The
 * providers are fixed at construction, either directly or through create. Each injectMembers call
 * asks every provider for a value and writes it straight into the matching package-private field,
 * so the runnable needs no constructor arguments. Injection must finish before the runnable's
 * setup or run is used, because those read the AV provider, configuration, activity source and the
 * other fields without null checks.
 */
package com.salesforce.android.sos.capturer;

import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.lifecycle.Lifecycle;
import com.salesforce.android.sos.mask.FieldMasking;
import com.salesforce.android.sos.provider.AVProvider;
import com.salesforce.android.sos.tracker.ActivitySource;

import dagger.MembersInjector;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ScreenCaptureRunnable_MembersInjector implements MembersInjector<ScreenCaptureRunnable> {
  /**
   * Unlike the other fields, this name has no Provider suffix, but it still holds a provider of
   * AVProvider, not an AVProvider itself.
   */
  private final Provider<AVProvider> mAVProvider;
  private final Provider<FieldMasking> mFieldMaskingProvider;
  private final Provider<ScreenChangeTracker> mScreenChangeTrackerProvider;
  private final Provider<Executor> mExecutorProvider;
  private final Provider<ActivitySource> mActivitySourceProvider;
  private final Provider<KeyboardOverlay> mKeyboardOverlayProvider;
  private final Provider<Extras> mExtrasProvider;
  private final Provider<SosConfiguration> mConfigurationProvider;
  private final Provider<Lifecycle> mLifecycleProvider;

  public ScreenCaptureRunnable_MembersInjector(
      Provider<AVProvider> mAVProvider,
      Provider<FieldMasking> mFieldMaskingProvider,
      Provider<ScreenChangeTracker> mScreenChangeTrackerProvider,
      Provider<Executor> mExecutorProvider,
      Provider<ActivitySource> mActivitySourceProvider,
      Provider<KeyboardOverlay> mKeyboardOverlayProvider,
      Provider<Extras> mExtrasProvider,
      Provider<SosConfiguration> mConfigurationProvider,
      Provider<Lifecycle> mLifecycleProvider) {
    this.mAVProvider = mAVProvider;
    this.mFieldMaskingProvider = mFieldMaskingProvider;
    this.mScreenChangeTrackerProvider = mScreenChangeTrackerProvider;
    this.mExecutorProvider = mExecutorProvider;
    this.mActivitySourceProvider = mActivitySourceProvider;
    this.mKeyboardOverlayProvider = mKeyboardOverlayProvider;
    this.mExtrasProvider = mExtrasProvider;
    this.mConfigurationProvider = mConfigurationProvider;
    this.mLifecycleProvider = mLifecycleProvider;
  }

  @Override
  public void injectMembers(ScreenCaptureRunnable instance) {
    // A null target is rejected up front with a NullPointerException that carries a message,
    // rather than failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider.get() runs once per field on every injection, so whether two runnables share an
    // executor, tracker or other dependency depends on how each provider is bound, not on this
    // class.
    instance.mAVProvider = mAVProvider.get();
    instance.mFieldMasking = mFieldMaskingProvider.get();
    instance.mScreenChangeTracker = mScreenChangeTrackerProvider.get();
    instance.mExecutor = mExecutorProvider.get();
    instance.mActivitySource = mActivitySourceProvider.get();
    instance.mKeyboardOverlay = mKeyboardOverlayProvider.get();
    instance.mExtras = mExtrasProvider.get();
    instance.mConfiguration = mConfigurationProvider.get();
    instance.mLifecycle = mLifecycleProvider.get();
  }

  /**
   * Static shortcut for the constructor; the argument order must match the constructor's, because
   * all nine providers are passed by position.
   */
  public static MembersInjector<ScreenCaptureRunnable> create(
      Provider<AVProvider> mAVProvider,
      Provider<FieldMasking> mFieldMaskingProvider,
      Provider<ScreenChangeTracker> mScreenChangeTrackerProvider,
      Provider<Executor> mExecutorProvider,
      Provider<ActivitySource> mActivitySourceProvider,
      Provider<KeyboardOverlay> mKeyboardOverlayProvider,
      Provider<Extras> mExtrasProvider,
      Provider<SosConfiguration> mConfigurationProvider,
      Provider<Lifecycle> mLifecycleProvider) {
    return new ScreenCaptureRunnable_MembersInjector(
        mAVProvider, 
        mFieldMaskingProvider, 
        mScreenChangeTrackerProvider, 
        mExecutorProvider, 
        mActivitySourceProvider, 
        mKeyboardOverlayProvider, 
        mExtrasProvider, 
        mConfigurationProvider, 
        mLifecycleProvider);
  }
}
