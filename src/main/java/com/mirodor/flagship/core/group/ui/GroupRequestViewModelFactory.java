/*
 * Builds a GroupRequestViewModel from a GroupClient and a NumberFormat, both pulled from providers
 * on every get(), then injects a Context into the new instance. The number format comes from the
 * graph, so the view model does not choose its own format.
 */
package com.mirodor.flagship.core.group.ui;

import android.content.Context;

import com.mirodor.flagship.core.group.factory.GroupClient;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;
import java.text.NumberFormat;
import javax.inject.Provider;

public final class GroupRequestViewModelFactory implements Factory<GroupRequestViewModel> {
  private final Provider<GroupClient> repositoryProvider;

  private final Provider<NumberFormat> numberFormatProvider;

  private final Provider<Context> contextProvider;

  public GroupRequestViewModelFactory(Provider<GroupClient> repositoryProvider,
      Provider<NumberFormat> numberFormatProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.numberFormatProvider = numberFormatProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GroupRequestViewModel get() {
    // The NumberFormat is fetched anew on each get(), so whether view models share one format
    // object depends on how its provider is scoped.
    GroupRequestViewModel instance = new GroupRequestViewModel(repositoryProvider.get(), numberFormatProvider.get());
    // Context injection follows construction, since it targets the built instance.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Each call returns a new factory wrapping the three providers unresolved.
   */
  public static GroupRequestViewModelFactory create(Provider<GroupClient> repositoryProvider,
      Provider<NumberFormat> numberFormatProvider, Provider<Context> contextProvider) {
    return new GroupRequestViewModelFactory(repositoryProvider, numberFormatProvider, contextProvider);
  }
}
