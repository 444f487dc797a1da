/*
 * Supplies Dagger with a NotificationManager that the ServiceModule builds from the injected
 * Context, rejecting a null result with NullPointerException.
 */
package com.salesforce.android.sos.service;

import android.content.Context;

import com.salesforce.android.service.common.utilities.internal.android.notification.NotificationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceModule_ProvideNotificationManagerFactory
    implements Factory<NotificationManager> {
  private final ServiceModule module;

  /**
   * Queried on every get, so the manager is built from whatever Context the provider returns at
   * that moment.
   */
  private final Provider<Context> contextProvider;

  public ServiceModule_ProvideNotificationManagerFactory(
      ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    // The Context is resolved before the module call; the module wraps it with
    // SalesforceNotificationManager.from.
    NotificationManager manager = module.provideNotificationManager(contextProvider.get());
    if (manager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return manager;
  }

  public static Factory<NotificationManager> create(
      ServiceModule module, Provider<Context> contextProvider) {
    return new ServiceModule_ProvideNotificationManagerFactory(module, contextProvider);
  }
}
