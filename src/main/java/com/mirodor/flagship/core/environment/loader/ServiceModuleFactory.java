/*
 * Dagger factory that assembles a FirebaseEnvironmentRepository from five providers: application,
 * environment preferences, storage downloader, cache store and Moshi. Each get() resolves all five
 * providers and builds a new repository. Whether instances are shared therefore depends only on
 * how each provider is scoped.
 */
package com.mirodor.flagship.core.environment.loader;

import android.app.Application;

import com.squareup.moshi.Moshi;
import com.mirodor.flagship.core.cleanup.EnvironmentPreferences;
import com.mirodor.flagship.core.download.CacheStore;
import com.mirodor.flagship.core.download.ContentCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceModuleFactory implements Factory<FirebaseEnvironmentRepository> {
  private final Provider<Application> application;

  private final Provider<EnvironmentPreferences> environmentPreferences;

  /**
   * Typed as ContentCache, so whatever implementation is bound to that interface is handed to the
   * repository as its storage downloader.
   */
  private final Provider<ContentCache> firebaseStorageDownloader;

  private final Provider<CacheStore> cacheStore;

  private final Provider<Moshi> moshi;

  /**
   * Only stores the providers, so creating the factory builds no dependencies, and resolution
   * waits until get().
   */
  public ServiceModuleFactory(Provider<Application> application,
      Provider<EnvironmentPreferences> environmentPreferences, Provider<ContentCache> firebaseStorageDownloader,
      Provider<CacheStore> cacheStore, Provider<Moshi> moshi) {
    this.application = application;
    this.environmentPreferences = environmentPreferences;
    this.firebaseStorageDownloader = firebaseStorageDownloader;
    this.cacheStore = cacheStore;
    this.moshi = moshi;
  }

  public static ServiceModuleFactory create(Provider<Application> application,
      Provider<EnvironmentPreferences> environmentPreferences, Provider<ContentCache> firebaseStorageDownloader,
      Provider<CacheStore> cacheStore, Provider<Moshi> moshi) {
    return new ServiceModuleFactory(application, environmentPreferences, firebaseStorageDownloader, cacheStore, moshi);
  }

  @Override
  public FirebaseEnvironmentRepository get() {
    // Arguments are passed positionally in the order the repository constructor expects:
    // application, preferences, storage downloader, cache store, then Moshi.
    return new FirebaseEnvironmentRepository(application.get(), environmentPreferences.get(), firebaseStorageDownloader.get(), cacheStore.get(), moshi.get());
  }
}
