/*
 * Builds AgentToaster instances for the dependency graph. get() calls the package-private
 * constructor and then fills the fields through the members injector, so every call returns a new,
 * fully injected object.
 */
package com.salesforce.android.sos.signals;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class AgentToaster_Factory implements Factory<AgentToaster> {
  private final MembersInjector<AgentToaster> agentToasterMembersInjector;

  public AgentToaster_Factory(MembersInjector<AgentToaster> agentToasterMembersInjector) {
    this.agentToasterMembersInjector = agentToasterMembersInjector;
  }

  @Override
  public AgentToaster get() {
    AgentToaster toaster = new AgentToaster();
    agentToasterMembersInjector.injectMembers(toaster);
    return toaster;
  }

  public static Factory<AgentToaster> create(MembersInjector<AgentToaster> agentToasterMembersInjector) {
    return new AgentToaster_Factory(agentToasterMembersInjector);
  }
}
