/*
 * Dagger factory that builds a new AppVersioningRepository on each get() call from eight
 * providers: the Application, SharedPreferences, a Moshi instance, a ContentCache, a CacheStore,
 * versioning adapters, a VersioningModel and a RemoteConfigRepository. The constructor and
 * create() only store the providers. Each provider is resolved once per get() call, in declaration
 * order. The factory keeps no other state.
 */
package com.mirodor.flagship.core.versioning.di;

import android.app.Application;
import android.content.SharedPreferences;

import com.squareup.moshi.Moshi;
import com.mirodor.flagship.core.download.CacheStore;
import com.mirodor.flagship.core.download.ContentCache;
import com.mirodor.flagship.core.versioning.model.VersioningAdapters;
import com.mirodor.flagship.core.versioning.model.VersioningModel;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VersioningManagerFactory implements Factory<AppVersioningRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Moshi> moshiProvider;

  /**
   * Supplies a ContentCache. The CacheStore comes from configDownloaderProvider.
   */
  private final Provider<ContentCache> firebaseStorageDownloaderProvider;

  /**
   * Its CacheStore is passed right after the ContentCache in get().
   */
  private final Provider<CacheStore> configDownloaderProvider;

  private final Provider<VersioningAdapters> adaptersProvider;

  /**
   * Resolved on each get() call like the others, so whether repositories share a VersioningModel
   * depends on this provider.
   */
  private final Provider<VersioningModel> versioningModelProvider;

  /**
   * Supplies the RemoteConfigRepository.
   */
  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  /**
   * All eight provider types differ, so passing them in the wrong order fails to compile instead
   * of silently mixing them up.
   */
  public VersioningManagerFactory(Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<Moshi> moshiProvider,
      Provider<ContentCache> firebaseStorageDownloaderProvider, Provider<CacheStore> configDownloaderProvider,
      Provider<VersioningAdapters> adaptersProvider,
      Provider<VersioningModel> versioningModelProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.moshiProvider = moshiProvider;
    this.firebaseStorageDownloaderProvider = firebaseStorageDownloaderProvider;
    this.configDownloaderProvider = configDownloaderProvider;
    this.adaptersProvider = adaptersProvider;
    this.versioningModelProvider = versioningModelProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
  }

  /**
   * Equivalent to the constructor; no provider is resolved here.
   */
  public static VersioningManagerFactory create(Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<Moshi> moshiProvider,
      Provider<ContentCache> firebaseStorageDownloaderProvider, Provider<CacheStore> configDownloaderProvider,
      Provider<VersioningAdapters> adaptersProvider,
      Provider<VersioningModel> versioningModelProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider) {
    return new VersioningManagerFactory(applicationProvider, preferencesProvider, moshiProvider, firebaseStorageDownloaderProvider, configDownloaderProvider, adaptersProvider, versioningModelProvider, remoteConfigRepositoryProvider);
  }

  @Override
  public AppVersioningRepository get() {
    // Every provider's get() runs at this point, so a failure in resolving any dependency surfaces
    // when the repository is requested, not when the factory is built.
    return new AppVersioningRepository(applicationProvider.get(),
        preferencesProvider.get(),
        moshiProvider.get(),
        firebaseStorageDownloaderProvider.get(),
        configDownloaderProvider.get(),
        adaptersProvider.get(),
        versioningModelProvider.get(),
        remoteConfigRepositoryProvider.get());
  }
}
