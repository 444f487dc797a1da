/*
 * Dagger members injector that fills the package-private fields of a ContainerManager from eight
 * providers. injectMembers asks each provider once per call, in the order the fields are declared,
 * and assigns the results directly.
 */
package com.salesforce.android.sos.container;

import android.content.Context;

import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.capturer.ShareType;
import com.salesforce.android.sos.client.SessionInfoSource;
import com.salesforce.android.sos.lifecycle.Lifecycle;
import com.salesforce.android.sos.screen.ScaleManager;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContainerManager_MembersInjector implements MembersInjector<ContainerManager> {
  /**
   * Providers are stored as given and are not called until injectMembers runs.
   */
  private final Provider<Context> mContextProvider;
  private final Provider<EventBus> mBusProvider;
  private final Provider<SosConfiguration> mConfigurationProvider;
  private final Provider<Container> mContainerProvider;
  private final Provider<ShareType> mShareTypeProvider;
  private final Provider<ScaleManager> mScaleManagerProvider;
  private final Provider<SessionInfoSource> mSessionInfoSourceProvider;
  private final Provider<Lifecycle> mLifecycleProvider;

  public ContainerManager_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<EventBus> mBusProvider,
      Provider<SosConfiguration> mConfigurationProvider,
      Provider<Container> mContainerProvider,
      Provider<ShareType> mShareTypeProvider,
      Provider<ScaleManager> mScaleManagerProvider,
      Provider<SessionInfoSource> mSessionInfoSourceProvider,
      Provider<Lifecycle> mLifecycleProvider) {
    this.mContextProvider = mContextProvider;
    this.mBusProvider = mBusProvider;
    this.mConfigurationProvider = mConfigurationProvider;
    this.mContainerProvider = mContainerProvider;
    this.mShareTypeProvider = mShareTypeProvider;
    this.mScaleManagerProvider = mScaleManagerProvider;
    this.mSessionInfoSourceProvider = mSessionInfoSourceProvider;
    this.mLifecycleProvider = mLifecycleProvider;
  }

  @Override
  public void injectMembers(ContainerManager instance) {
    // Fails fast with a clear message instead of on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws, the fields assigned before it keep their values and the later ones
    // stay unset.
    instance.mContext = mContextProvider.get();
    instance.mBus = mBusProvider.get();
    instance.mConfiguration = mConfigurationProvider.get();
    // May assign null, because ContainerModule returns no container when field services are
    // enabled.
    instance.mContainer = mContainerProvider.get();
    instance.mShareType = mShareTypeProvider.get();
    instance.mScaleManager = mScaleManagerProvider.get();
    instance.mSessionInfoSource = mSessionInfoSourceProvider.get();
    instance.mLifecycle = mLifecycleProvider.get();
  }

  /**
   * Static form of the constructor; arguments must come in the same order as the constructor's
   * parameters.
   */
  public static MembersInjector<ContainerManager> create(
      Provider<Context> mContextProvider,
      Provider<EventBus> mBusProvider,
      Provider<SosConfiguration> mConfigurationProvider,
      Provider<Container> mContainerProvider,
      Provider<ShareType> mShareTypeProvider,
      Provider<ScaleManager> mScaleManagerProvider,
      Provider<SessionInfoSource> mSessionInfoSourceProvider,
      Provider<Lifecycle> mLifecycleProvider) {
    return new ContainerManager_MembersInjector(mContextProvider, mBusProvider, mConfigurationProvider, mContainerProvider, mShareTypeProvider, mScaleManagerProvider, mSessionInfoSourceProvider, mLifecycleProvider);
  }
}
