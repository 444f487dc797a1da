/*
 * Fills the nine injectable fields of an existing DrawingManager, taking one provider per field.
 * The constructor or create stores the providers. Each injectMembers call then asks every provider
 * for a value at that moment and writes it straight into the matching field. Whether values are
 * shared between injections therefore depends only on what each provider returns from get.
 */
package com.salesforce.android.sos.drawing;

import android.content.Context;
import android.content.res.Resources;

import com.salesforce.android.sos.capturer.ShareType;
import com.salesforce.android.sos.lifecycle.Lifecycle;
import com.salesforce.android.sos.screen.ScaleManager;
import com.salesforce.android.sos.screen.WindowSizeSource;
import com.salesforce.android.sos.tracker.ActivitySource;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DrawingManager_MembersInjector implements MembersInjector<DrawingManager> {
  /**
   * The class keeps providers rather than values, so the constructor never resolves a dependency
   * and each injection reads values when it runs.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<EventBus> mBusProvider;

  private final Provider<SosDrawView> mSosDrawViewProvider;

  private final Provider<Resources> mResourcesProvider;

  private final Provider<ActivitySource> mActivitySourceProvider;

  private final Provider<Lifecycle> mLifecycleProvider;

  private final Provider<ScaleManager> mScaleManagerProvider;

  private final Provider<WindowSizeSource> mWindowSizeSourceProvider;

  private final Provider<ShareType> mShareTypeProvider;

  /**
   * Each parameter is stored unchanged in the field of the same name; the types differ, so a
   * provider cannot be placed in the wrong slot.
   */
  public DrawingManager_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<EventBus> mBusProvider,
      Provider<SosDrawView> mSosDrawViewProvider,
      Provider<Resources> mResourcesProvider,
      Provider<ActivitySource> mActivitySourceProvider,
      Provider<Lifecycle> mLifecycleProvider,
      Provider<ScaleManager> mScaleManagerProvider,
      Provider<WindowSizeSource> mWindowSizeSourceProvider,
      Provider<ShareType> mShareTypeProvider) {
    this.mContextProvider = mContextProvider;
    this.mBusProvider = mBusProvider;
    this.mSosDrawViewProvider = mSosDrawViewProvider;
    this.mResourcesProvider = mResourcesProvider;
    this.mActivitySourceProvider = mActivitySourceProvider;
    this.mLifecycleProvider = mLifecycleProvider;
    this.mScaleManagerProvider = mScaleManagerProvider;
    this.mWindowSizeSourceProvider = mWindowSizeSourceProvider;
    this.mShareTypeProvider = mShareTypeProvider;
  }

  /**
   * Static entry point that is equivalent to the constructor and takes the arguments in the same
   * order.
   */
  public static MembersInjector<DrawingManager> create(
      Provider<Context> mContextProvider,
      Provider<EventBus> mBusProvider,
      Provider<SosDrawView> mSosDrawViewProvider,
      Provider<Resources> mResourcesProvider,
      Provider<ActivitySource> mActivitySourceProvider,
      Provider<Lifecycle> mLifecycleProvider,
      Provider<ScaleManager> mScaleManagerProvider,
      Provider<WindowSizeSource> mWindowSizeSourceProvider,
      Provider<ShareType> mShareTypeProvider) {
    return new DrawingManager_MembersInjector(
        mContextProvider, mBusProvider, mSosDrawViewProvider, mResourcesProvider, mActivitySourceProvider, mLifecycleProvider, mScaleManagerProvider, mWindowSizeSourceProvider, mShareTypeProvider);
  }

  @Override
  public void injectMembers(DrawingManager instance) {
    // A null target fails with NullPointerException before any provider is called, so no
    // provider's get runs for a bad call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order. If a provider throws partway, the fields before it are
    // already set and the later ones keep their old values.
    instance.mContext = mContextProvider.get();
    instance.mBus = mBusProvider.get();
    instance.mSosDrawView = mSosDrawViewProvider.get();
    instance.mResources = mResourcesProvider.get();
    instance.mActivitySource = mActivitySourceProvider.get();
    instance.mLifecycle = mLifecycleProvider.get();
    instance.mScaleManager = mScaleManagerProvider.get();
    instance.mWindowSizeSource = mWindowSizeSourceProvider.get();
    instance.mShareType = mShareTypeProvider.get();
  }
}
