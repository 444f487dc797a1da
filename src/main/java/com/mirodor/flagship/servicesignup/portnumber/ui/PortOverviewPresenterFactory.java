/*
 * Despite its name, produces a PortNumberEntryViewModel, built from a port number data source. get
 * resolves the data source, constructs the view model and then passes it with a Context to
 * ContextInjector. The constructor and create only store the two providers, and each get returns a
 * new instance.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui;

import android.content.Context;

import app.portnumber.data.PortNumberDataSource;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PortOverviewPresenterFactory implements Factory<PortNumberEntryViewModel> {
  private final Provider<PortNumberDataSource> portNumberDataSourceProvider;

  private final Provider<Context> contextProvider;

  public PortOverviewPresenterFactory(Provider<PortNumberDataSource> portNumberDataSourceProvider,
      Provider<Context> contextProvider) {
    this.portNumberDataSourceProvider = portNumberDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  public static PortOverviewPresenterFactory create(
      Provider<PortNumberDataSource> portNumberDataSourceProvider, Provider<Context> contextProvider) {
    return new PortOverviewPresenterFactory(portNumberDataSourceProvider, contextProvider);
  }

  @Override
      public PortNumberEntryViewModel get() {
    // The Context is not a constructor argument and is supplied only in the next step.
    PortNumberEntryViewModel instance = new PortNumberEntryViewModel(portNumberDataSourceProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
