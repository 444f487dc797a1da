/*
 * Builds AVSubscriberManager objects for the Dagger graph. Each get call pulls an AVProvider and a
 * RenderManager from their providers and passes them to the constructor. It then hands the new
 * object to the members injector, so its injected fields are set before it is returned.
 */
package com.salesforce.android.sos.av;

import com.salesforce.android.sos.provider.AVProvider;
import com.salesforce.android.sos.ui.RenderManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AVSubscriberManager_Factory implements Factory<AVSubscriberManager> {
  private final MembersInjector<AVSubscriberManager> membersInjector;

  private final Provider<AVProvider> providerProvider;

  private final Provider<RenderManager> renderManagerProvider;

  public AVSubscriberManager_Factory(
      MembersInjector<AVSubscriberManager> membersInjector,
      Provider<AVProvider> providerProvider,
      Provider<RenderManager> renderManagerProvider) {
    this.membersInjector = membersInjector;
    this.providerProvider = providerProvider;
    this.renderManagerProvider = renderManagerProvider;
  }

  @Override
  public AVSubscriberManager get() {
    AVSubscriberManager instance =
        new AVSubscriberManager(providerProvider.get(), renderManagerProvider.get());
    // Field injection runs after construction, so the constructor cannot rely on any field this
    // injector sets.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AVSubscriberManager> create(
      MembersInjector<AVSubscriberManager> membersInjector,
      Provider<AVProvider> providerProvider,
      Provider<RenderManager> renderManagerProvider) {
    return new AVSubscriberManager_Factory(membersInjector, providerProvider, renderManagerProvider);
  }
}
