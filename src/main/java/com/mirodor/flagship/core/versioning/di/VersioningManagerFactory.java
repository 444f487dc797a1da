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

/**
 * Each get() builds a new AppVersioningRepository by calling get() on all eight fields.
 */
public final class VersioningManagerFactory implements Factory<AppVersioningRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Moshi> moshiProvider;

  /**
   * Despite its name, this supplies a ContentCache. The CacheStore comes from clientProvider.
   */
  private final Provider<ContentCache> apiProvider;

  private final Provider<CacheStore> clientProvider;

  private final Provider<VersioningAdapters> adaptersProvider;

  private final Provider<VersioningModel> versioningModelProvider;

  /**
   * Despite its name, this supplies the RemoteConfigRepository.
   */
  private final Provider<RemoteConfigRepository> storageProvider;

  public VersioningManagerFactory(Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<Moshi> moshiProvider,
      Provider<ContentCache> apiProvider, Provider<CacheStore> clientProvider,
      Provider<VersioningAdapters> adaptersProvider,
      Provider<VersioningModel> versioningModelProvider,
      Provider<RemoteConfigRepository> storageProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.moshiProvider = moshiProvider;
    this.apiProvider = apiProvider;
    this.clientProvider = clientProvider;
    this.adaptersProvider = adaptersProvider;
    this.versioningModelProvider = versioningModelProvider;
    this.storageProvider = storageProvider;
  }

  /**
   * Same as the constructor. The arguments must keep its eight-field order, and get() passes them
   * on in that order too.
   */
  public static VersioningManagerFactory create(Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<Moshi> moshiProvider,
      Provider<ContentCache> apiProvider, Provider<CacheStore> clientProvider,
      Provider<VersioningAdapters> adaptersProvider,
      Provider<VersioningModel> versioningModelProvider,
      Provider<RemoteConfigRepository> storageProvider) {
    return new VersioningManagerFactory(applicationProvider, preferencesProvider, moshiProvider, apiProvider, clientProvider, adaptersProvider, versioningModelProvider, storageProvider);
  }

  @Override
  public AppVersioningRepository get() {
    return new AppVersioningRepository(applicationProvider.get(),
        preferencesProvider.get(),
        moshiProvider.get(),
        apiProvider.get(),
        clientProvider.get(),
        adaptersProvider.get(),
        versioningModelProvider.get(),
        storageProvider.get());
  }
}
