/*
 * Builds a GroupThankViewModel on each get(): a GroupClient from one provider goes to the
 * constructor, then a Context from the other is injected into the new instance.
 */
package com.mirodor.flagship.core.group.ui;

import android.content.Context;

import com.mirodor.flagship.core.group.factory.GroupClient;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GroupThankViewModelFactory implements Factory<GroupThankViewModel> {
  private final Provider<GroupClient> repositoryProvider;

  private final Provider<Context> contextProvider;

  public GroupThankViewModelFactory(Provider<GroupClient> repositoryProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GroupThankViewModel get() {
    GroupThankViewModel instance = new GroupThankViewModel(repositoryProvider.get());
    // This must follow construction, because the injector needs the instance it writes into.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Returns a new factory each call; the providers stay unresolved until get().
   */
  public static GroupThankViewModelFactory create(Provider<GroupClient> repositoryProvider,
      Provider<Context> contextProvider) {
    return new GroupThankViewModelFactory(repositoryProvider, contextProvider);
  }
}
