/*
 * Dagger factory that builds a ContainerManager with its package-private no-arg constructor, then
 * fills its fields through the members injector, so each get call returns a new, fully injected
 * instance.
 */
package com.salesforce.android.sos.container;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ContainerManager_Factory implements Factory<ContainerManager> {
  private final MembersInjector<ContainerManager> membersInjector;

  public ContainerManager_Factory(MembersInjector<ContainerManager> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ContainerManager get() {
    ContainerManager instance = new ContainerManager();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ContainerManager> create(
      MembersInjector<ContainerManager> membersInjector) {
    return new ContainerManager_Factory(membersInjector);
  }
}
