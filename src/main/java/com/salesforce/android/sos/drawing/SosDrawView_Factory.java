/*
 * Builds a new SosDrawView on each get from a Context provider and a Path provider. It then runs
 * the members injector on the view before returning it, so injected fields are set after
 * construction has finished.
 */
package com.salesforce.android.sos.drawing;

import android.content.Context;
import android.graphics.Path;

import dagger.MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SosDrawView_Factory implements Factory<SosDrawView> {
  private final MembersInjector<SosDrawView> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<Path> pathProvider;

  public SosDrawView_Factory(MembersInjector<SosDrawView> membersInjector,
      Provider<Context> contextProvider, Provider<Path> pathProvider) {
    this.membersInjector = membersInjector;
    this.contextProvider = contextProvider;
    this.pathProvider = pathProvider;
  }

  @Override
  public SosDrawView get() {
    // Constructor arguments must be resolved first. Field injection can only happen once the
    // object exists.
    SosDrawView instance = new SosDrawView(contextProvider.get(), pathProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SosDrawView> create(MembersInjector<SosDrawView> membersInjector,
      Provider<Context> contextProvider, Provider<Path> pathProvider) {
    return new SosDrawView_Factory(membersInjector, contextProvider, pathProvider);
  }
}
