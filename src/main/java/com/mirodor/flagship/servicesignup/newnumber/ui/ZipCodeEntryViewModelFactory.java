/*
 * Builds a ZipCodeEntryViewModel whose constructor takes a Context and a number lookup data
 * source. After construction, get also passes the instance to ContextInjector with a Context. The
 * constructor and create only store the two providers, and every get returns a new view model.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui;

import android.content.Context;

import app.numberlookup.data.NumberLookupDataSource;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ZipCodeEntryViewModelFactory implements Factory<ZipCodeEntryViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<NumberLookupDataSource> numberLookupDataSourceProvider;

  public ZipCodeEntryViewModelFactory(Provider<Context> contextProvider,
      Provider<NumberLookupDataSource> numberLookupDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.numberLookupDataSourceProvider = numberLookupDataSourceProvider;
  }

  public static ZipCodeEntryViewModelFactory create(Provider<Context> contextProvider,
      Provider<NumberLookupDataSource> numberLookupDataSourceProvider) {
    return new ZipCodeEntryViewModelFactory(contextProvider, numberLookupDataSourceProvider);
  }

  @Override
  public ZipCodeEntryViewModel get() {
    // Here the Context is a constructor argument, unlike in the other factories.
    ZipCodeEntryViewModel instance = new ZipCodeEntryViewModel(contextProvider.get(), numberLookupDataSourceProvider.get());
    // contextProvider.get() is called a second time here. Whether both calls yield the same
    // Context depends on how that provider is bound.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
