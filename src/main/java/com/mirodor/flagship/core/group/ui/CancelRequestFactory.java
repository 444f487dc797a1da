/*
 * Builds a GroupCancelRequestViewModel for the dependency graph. get() pulls a GroupClient and a
 * Context from the two providers, passes the client to the constructor, then injects the context
 * into the finished object.
 */
package com.mirodor.flagship.core.group.ui;

import android.content.Context;

import com.mirodor.flagship.core.group.factory.GroupClient;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CancelRequestFactory implements Factory<GroupCancelRequestViewModel> {
  private final Provider<GroupClient> repositoryProvider;

  private final Provider<Context> contextProvider;

  public CancelRequestFactory(Provider<GroupClient> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GroupCancelRequestViewModel get() {
    GroupCancelRequestViewModel instance = new GroupCancelRequestViewModel(repositoryProvider.get());
    // The instance must already exist before the context can be handed to it, so this step comes
    // after construction.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Builds a new factory on each call; the providers are only stored, so nothing is resolved until
   * get() runs.
   */
  public static CancelRequestFactory create(Provider<GroupClient> repositoryProvider,
      Provider<Context> contextProvider) {
    return new CancelRequestFactory(repositoryProvider, contextProvider);
  }
}
