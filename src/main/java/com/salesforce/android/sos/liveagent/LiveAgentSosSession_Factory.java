/*
 * Dagger factory that builds a new LiveAgentSosSession on each get. It takes one value from each
 * of eight providers, passes them to the package-private constructor in argument order, and then
 * runs the members injector on the finished instance. Because member injection comes after
 * construction, injected members are still unset while the constructor does its LiveAgent setup.
 * The constructor catches its own setup failures, so get returns an instance even when that setup
 * failed.
 */
package com.salesforce.android.sos.liveagent;

import com.salesforce.android.service.common.liveagentclient.LiveAgentClient;
import com.salesforce.android.service.common.liveagentclient.LiveAgentSession;
import com.salesforce.android.service.common.liveagentclient.integrity.LiveAgentQueue;
import com.salesforce.android.service.common.liveagentclient.interceptor.AffinityTokenInterceptor;
import com.salesforce.android.sos.api.SosOptions;
import com.salesforce.android.sos.client.VersionInformation;
import com.salesforce.android.sos.liveagent.request.SosRequestFactory;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveAgentSosSession_Factory implements Factory<LiveAgentSosSession> {
  /**
   * Fills the instance's injectable members once the constructor has returned.
   */
  private final MembersInjector<LiveAgentSosSession> membersInjector;
  private final Provider<SosOptions> sosOptionsProvider;
  private final Provider<VersionInformation> versionInformationProvider;
  private final Provider<LiveAgentClient.Builder> liveAgentClientBuilderProvider;
  private final Provider<LiveAgentSession.Builder> liveAgentSessionBuilderProvider;
  private final Provider<LiveAgentQueue.Builder> liveAgentQueueBuilderProvider;
  private final Provider<AffinityTokenInterceptor> affinityTokenInterceptorProvider;
  private final Provider<SosRequestFactory> sosRequestFactoryProvider;
  private final Provider<EventBus> busProvider;

  /**
   * Only stores the providers; nothing is resolved until get.
   */
  public LiveAgentSosSession_Factory(MembersInjector<LiveAgentSosSession> membersInjector, Provider<SosOptions> sosOptionsProvider, Provider<VersionInformation> versionInformationProvider, Provider<LiveAgentClient.Builder> liveAgentClientBuilderProvider, Provider<LiveAgentSession.Builder> liveAgentSessionBuilderProvider, Provider<LiveAgentQueue.Builder> liveAgentQueueBuilderProvider, Provider<AffinityTokenInterceptor> affinityTokenInterceptorProvider, Provider<SosRequestFactory> sosRequestFactoryProvider, Provider<EventBus> busProvider) {
    this.membersInjector = membersInjector;
    this.sosOptionsProvider = sosOptionsProvider;
    this.versionInformationProvider = versionInformationProvider;
    this.liveAgentClientBuilderProvider = liveAgentClientBuilderProvider;
    this.liveAgentSessionBuilderProvider = liveAgentSessionBuilderProvider;
    this.liveAgentQueueBuilderProvider = liveAgentQueueBuilderProvider;
    this.affinityTokenInterceptorProvider = affinityTokenInterceptorProvider;
    this.sosRequestFactoryProvider = sosRequestFactoryProvider;
    this.busProvider = busProvider;
  }

  @Override
  public LiveAgentSosSession get() {
    // The providers are asked in constructor argument order, and each get call makes a new session
    // object.
    LiveAgentSosSession instance = new LiveAgentSosSession(sosOptionsProvider.get(), versionInformationProvider.get(), liveAgentClientBuilderProvider.get(), liveAgentSessionBuilderProvider.get(), liveAgentQueueBuilderProvider.get(), affinityTokenInterceptorProvider.get(), sosRequestFactoryProvider.get(), busProvider.get());
    // Runs after construction, so injected members are unavailable inside the constructor but set
    // before the instance is returned.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that does the same as the constructor and returns the Factory interface.
   */
  public static Factory<LiveAgentSosSession> create(MembersInjector<LiveAgentSosSession> membersInjector, Provider<SosOptions> sosOptionsProvider, Provider<VersionInformation> versionInformationProvider, Provider<LiveAgentClient.Builder> liveAgentClientBuilderProvider, Provider<LiveAgentSession.Builder> liveAgentSessionBuilderProvider, Provider<LiveAgentQueue.Builder> liveAgentQueueBuilderProvider, Provider<AffinityTokenInterceptor> affinityTokenInterceptorProvider, Provider<SosRequestFactory> sosRequestFactoryProvider, Provider<EventBus> busProvider) {
    return new LiveAgentSosSession_Factory(membersInjector, sosOptionsProvider, versionInformationProvider, liveAgentClientBuilderProvider, liveAgentSessionBuilderProvider, liveAgentQueueBuilderProvider, affinityTokenInterceptorProvider, sosRequestFactoryProvider, busProvider);
  }
}
