package com.mirodor.flagship.core.versioning.di;

import android.app.Application;
import android.content.SharedPreferences;

import com.squareup.moshi.Moshi;
import com.mirodor.flagship.core.download.CacheStore;
import com.mirodor.flagship.core.download.ContentCache;
import com.mirodor.flagship.core.versioning.model.VersioningAdapters;
import com.mirodor.flagship.core.versioning.model.VersioningModel;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import d.b.e_2;

/**
 * Each get() builds a new AppVersioningRepository by calling get() on all eight fields.
 */
public final class VersioningManagerFactory implements e_2<AppVersioningRepository> {
  private final h.a.a<Application> applicationProvider;

  private final h.a.a<SharedPreferences> preferencesProvider;

  private final h.a.a<Moshi> moshiProvider;

  /**
   * Despite its name, this supplies a ContentCache. The CacheStore comes from clientProvider.
   */
  private final h.a.a<ContentCache> apiProvider;

  private final h.a.a<CacheStore> clientProvider;

  private final h.a.a<VersioningAdapters> adaptersProvider;

  private final h.a.a<VersioningModel> versioningModelProvider;

  /**
   * Despite its name, this supplies the RemoteConfigRepository.
   */
  private final h.a.a<RemoteConfigRepository> storageProvider;

  public VersioningManagerFactory(h.a.a<Application> applicationProvider,
      h.a.a<SharedPreferences> preferencesProvider, h.a.a<Moshi> moshiProvider,
      h.a.a<ContentCache> apiProvider, h.a.a<CacheStore> clientProvider,
      h.a.a<VersioningAdapters> adaptersProvider,
      h.a.a<VersioningModel> versioningModelProvider,
      h.a.a<RemoteConfigRepository> storageProvider) {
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
  public static VersioningManagerFactory create(h.a.a<Application> applicationProvider,
      h.a.a<SharedPreferences> preferencesProvider, h.a.a<Moshi> moshiProvider,
      h.a.a<ContentCache> apiProvider, h.a.a<CacheStore> clientProvider,
      h.a.a<VersioningAdapters> adaptersProvider,
      h.a.a<VersioningModel> versioningModelProvider,
      h.a.a<RemoteConfigRepository> storageProvider) {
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
