package com.mirodor.flagship.core.download;

import android.app.Application;

import com.google.firebase.storage.d_2;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Application is resolved on every get(). The d_2 provider is wrapped so it is fetched at most
 * once per downloader, on first use.
 */
public final class StorageClientFactory implements Factory<FirebaseDownloader> {
  private final Provider<Application> application;

  private final Provider<d_2> storage;

  public StorageClientFactory(Provider<Application> application, Provider<d_2> storage) {
    this.application = application;
    this.storage = storage;
  }

  public static StorageClientFactory create(Provider<Application> application, Provider<d_2> storage) {
    return new StorageClientFactory(application, storage);
  }

  @Override
  public FirebaseDownloader get() {
    // The storage dependency is handed over lazily.
    return new FirebaseDownloader(application.get(), DoubleCheck.lazy(storage));
  }
}
