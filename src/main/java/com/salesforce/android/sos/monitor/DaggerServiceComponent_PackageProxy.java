/*
 * Exposes, through public fields, an injector and a provider for each of QosMonitor,
 * AppQosBroadcaster and LogQosBroadcaster. The last two are package-private classes, which can
 * only be named inside this package.
 */
package com.salesforce.android.sos.monitor;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class DaggerServiceComponent_PackageProxy {
  public MembersInjector<QosMonitor> qosMonitorMembersInjector;
  public Provider<QosMonitor> qosMonitorProvider;

  public MembersInjector<AppQosBroadcaster> appQosBroadcasterMembersInjector;
  public Provider<AppQosBroadcaster> appQosBroadcasterProvider;

  public MembersInjector<LogQosBroadcaster> logQosBroadcasterMembersInjector;
  public Provider<LogQosBroadcaster> logQosBroadcasterProvider;
}
