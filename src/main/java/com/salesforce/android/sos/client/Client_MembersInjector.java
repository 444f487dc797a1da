/*
 * Fills the dependency fields of a Client from seven providers, calling get() once per field on
 * each injection. It can write these fields directly because they are package-private or protected
 * and it is in the same package. Injection must come before setup() and start(). setup() registers
 * on mBus, and start() leads through handleCreating toward buildInitialMeta, which reads mService,
 * mConfiguration, mShareType, mScaleManager and mOrientation.
 */
package com.salesforce.android.sos.client;

import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.camera.BaseCamera;
import com.salesforce.android.sos.capturer.ShareType;
import com.salesforce.android.sos.screen.OrientationSource;
import com.salesforce.android.sos.screen.ScaleManager;
import com.salesforce.android.sos.service.SosService;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Client_MembersInjector implements MembersInjector<Client> {
  private final Provider<EventBus> mBusProvider;

  private final Provider<SosConfiguration> mConfigurationProvider;

  private final Provider<SosService> mServiceProvider;

  private final Provider<ShareType> mShareTypeProvider;

  private final Provider<ScaleManager> mScaleManagerProvider;

  private final Provider<OrientationSource> mOrientationProvider;

  private final Provider<BaseCamera> mCameraProvider;

  /**
   * Providers are only stored here; nothing is resolved until injectMembers runs, so building the
   * injector early does not create any dependency.
   */
  public Client_MembersInjector(Provider<EventBus> mBusProvider,
      Provider<SosConfiguration> mConfigurationProvider, Provider<SosService> mServiceProvider,
      Provider<ShareType> mShareTypeProvider, Provider<ScaleManager> mScaleManagerProvider,
      Provider<OrientationSource> mOrientationProvider, Provider<BaseCamera> mCameraProvider) {
    this.mBusProvider = mBusProvider;
    this.mConfigurationProvider = mConfigurationProvider;
    this.mServiceProvider = mServiceProvider;
    this.mShareTypeProvider = mShareTypeProvider;
    this.mScaleManagerProvider = mScaleManagerProvider;
    this.mOrientationProvider = mOrientationProvider;
    this.mCameraProvider = mCameraProvider;
  }

  @Override
  public void injectMembers(Client instance) {
    // A null Client fails at once with a clear message instead of failing on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each assignment stands alone, so the order does not matter. Injecting the same Client again
    // replaces every field with whatever the providers return at that moment.
    instance.mBus = mBusProvider.get();
    instance.mConfiguration = mConfigurationProvider.get();
    instance.mService = mServiceProvider.get();
    instance.mShareType = mShareTypeProvider.get();
    instance.mScaleManager = mScaleManagerProvider.get();
    instance.mOrientation = mOrientationProvider.get();
    instance.mCamera = mCameraProvider.get();
  }

  /**
   * Static entry point that returns a new injector holding the given providers.
   */
  public static MembersInjector<Client> create(Provider<EventBus> mBusProvider,
      Provider<SosConfiguration> mConfigurationProvider, Provider<SosService> mServiceProvider,
      Provider<ShareType> mShareTypeProvider, Provider<ScaleManager> mScaleManagerProvider,
      Provider<OrientationSource> mOrientationProvider, Provider<BaseCamera> mCameraProvider) {
    return new Client_MembersInjector(mBusProvider, mConfigurationProvider, mServiceProvider, mShareTypeProvider, mScaleManagerProvider, mOrientationProvider, mCameraProvider);
  }
}
