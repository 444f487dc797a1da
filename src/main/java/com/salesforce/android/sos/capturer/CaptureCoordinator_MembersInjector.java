/*
 * Fills the ten dependency fields of a CaptureCoordinator from Dagger providers. Eight are
 * resolved to instances at injection time, while the screen and camera runnable providers are
 * passed on as providers, so the coordinator requests a runnable only when it changes capture
 * kind. The factory runs injectMembers right after construction, and every coordinator method that
 * uses the bus, handler, lifecycle or share type depends on it having run.
 */
package com.salesforce.android.sos.capturer;

import android.os.Handler;

import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.lifecycle.Lifecycle;
import com.salesforce.android.sos.screen.ScaleManager;
import com.salesforce.android.sos.tracker.ActivitySource;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaptureCoordinator_MembersInjector implements MembersInjector<CaptureCoordinator> {
  private final Provider<EventBus> mBusProvider;
  private final Provider<ActivitySource> mActivitySourceProvider;
  private final Provider<ScaleManager> mScaleManagerProvider;
  private final Provider<SosConfiguration> mConfigurationProvider;
  private final Provider<ScreenCaptureRunnable> mScreenCaptureRunnableProvider;
  private final Provider<CameraCaptureRunnable> mCameraCaptureRunnableProvider;
  private final Provider<NetworkTestRunnable> mNetworkTestRunnableProvider;
  private final Provider<ShareType> mShareTypeProvider;
  private final Provider<Handler> mHandlerProvider;
  private final Provider<Lifecycle> mLifecycleProvider;

  public CaptureCoordinator_MembersInjector(Provider<EventBus> mBusProvider, Provider<ActivitySource> mActivitySourceProvider, Provider<ScaleManager> mScaleManagerProvider, Provider<SosConfiguration> mConfigurationProvider, Provider<ScreenCaptureRunnable> mScreenCaptureRunnableProvider, Provider<CameraCaptureRunnable> mCameraCaptureRunnableProvider, Provider<NetworkTestRunnable> mNetworkTestRunnableProvider, Provider<ShareType> mShareTypeProvider, Provider<Handler> mHandlerProvider, Provider<Lifecycle> mLifecycleProvider) {
    this.mBusProvider = mBusProvider;
    this.mActivitySourceProvider = mActivitySourceProvider;
    this.mScaleManagerProvider = mScaleManagerProvider;
    this.mConfigurationProvider = mConfigurationProvider;
    this.mScreenCaptureRunnableProvider = mScreenCaptureRunnableProvider;
    this.mCameraCaptureRunnableProvider = mCameraCaptureRunnableProvider;
    this.mNetworkTestRunnableProvider = mNetworkTestRunnableProvider;
    this.mShareTypeProvider = mShareTypeProvider;
    this.mHandlerProvider = mHandlerProvider;
    this.mLifecycleProvider = mLifecycleProvider;
  }

  @Override
  public void injectMembers(CaptureCoordinator instance) {
    // A null instance is rejected before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each of these get calls happens once per injection, and the coordinator keeps the returned
    // instances from then on.
    instance.mBus = mBusProvider.get();
    instance.mActivitySource = mActivitySourceProvider.get();
    instance.mScaleManager = mScaleManagerProvider.get();
    instance.mConfiguration = mConfigurationProvider.get();
    // Passed through unresolved, unlike the lines around them; getNextRunnable calls get only when
    // it needs a runnable of another kind.
    instance.mScreenCaptureRunnableProvider = mScreenCaptureRunnableProvider;
    instance.mCameraCaptureRunnableProvider = mCameraCaptureRunnableProvider;
    // The network test runnable is resolved now, and the coordinator reuses this one instance for
    // every network test.
    instance.mNetworkTestRunnable = mNetworkTestRunnableProvider.get();
    instance.mShareType = mShareTypeProvider.get();
    // Every capture is posted to this Handler, so the runnables' run methods execute on its
    // thread.
    instance.mHandler = mHandlerProvider.get();
    instance.mLifecycle = mLifecycleProvider.get();
  }

  public static MembersInjector<CaptureCoordinator> create(Provider<EventBus> mBusProvider, Provider<ActivitySource> mActivitySourceProvider, Provider<ScaleManager> mScaleManagerProvider, Provider<SosConfiguration> mConfigurationProvider, Provider<ScreenCaptureRunnable> mScreenCaptureRunnableProvider, Provider<CameraCaptureRunnable> mCameraCaptureRunnableProvider, Provider<NetworkTestRunnable> mNetworkTestRunnableProvider, Provider<ShareType> mShareTypeProvider, Provider<Handler> mHandlerProvider, Provider<Lifecycle> mLifecycleProvider) {
    return new CaptureCoordinator_MembersInjector(mBusProvider, mActivitySourceProvider, mScaleManagerProvider, mConfigurationProvider, mScreenCaptureRunnableProvider, mCameraCaptureRunnableProvider, mNetworkTestRunnableProvider, mShareTypeProvider, mHandlerProvider, mLifecycleProvider);
  }
}
