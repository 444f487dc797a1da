/*
 * Dagger factory that builds a fresh ConfigDownloadHolder from the Application provider on every
 * get() call.
 */
package com.mirodor.flagship.core.download;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheStoreFactory implements Factory<ConfigDownloadHolder> {
  private final Provider<Application> application;

  public CacheStoreFactory(Provider<Application> application) {
    this.application = application;
  }

  public static CacheStoreFactory create(Provider<Application> application) {
    return new CacheStoreFactory(application);
  }

  @Override
  public ConfigDownloadHolder get() {
    // Nothing is cached here, so whether callers share one holder depends on the scoping applied
    // around this factory.
    return new ConfigDownloadHolder(application.get());
  }
}
