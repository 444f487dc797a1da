/*
 * Creates a NewNumberViewModel on demand from a cart products repository and a number lookup data
 * source, then passes the new instance with a Context to ContextInjector. The constructor and
 * create only store the three providers. get resolves the providers on each call and returns a
 * fresh view model every time.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui;

import android.content.Context;

import app.numberlookup.data.NumberLookupDataSource;
import com.mirodor.flagship.core.cart.CartProductsRepository;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NewNumberPickerViewModelFactory implements Factory<NewNumberViewModel> {
  /**
   * This is the core.cart CartProductsRepository, the only CartProductsRepository imported in this file.
   */
  private final Provider<CartProductsRepository> cartProductsRepositoryProvider;

  private final Provider<NumberLookupDataSource> numberLookupDataSourceProvider;

  private final Provider<Context> contextProvider;

  public NewNumberPickerViewModelFactory(Provider<CartProductsRepository> cartProductsRepositoryProvider,
      Provider<NumberLookupDataSource> numberLookupDataSourceProvider,
      Provider<Context> contextProvider) {
    this.cartProductsRepositoryProvider = cartProductsRepositoryProvider;
    this.numberLookupDataSourceProvider = numberLookupDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  public static NewNumberPickerViewModelFactory create(Provider<CartProductsRepository> cartProductsRepositoryProvider,
      Provider<NumberLookupDataSource> numberLookupDataSourceProvider,
      Provider<Context> contextProvider) {
    return new NewNumberPickerViewModelFactory(cartProductsRepositoryProvider, numberLookupDataSourceProvider, contextProvider);
  }

  @Override
  public NewNumberViewModel get() {
    // Only the two data providers feed the constructor, cart products first; the Context is handed
    // over afterwards.
    NewNumberViewModel instance = new NewNumberViewModel(cartProductsRepositoryProvider.get(), numberLookupDataSourceProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
