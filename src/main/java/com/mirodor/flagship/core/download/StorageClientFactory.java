package com.mirodor.flagship.core.download;

import android.app.Application;

import com.google.firebase.storage.FirebaseStorage;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Application is resolved on every get(). The FirebaseStorage provider is wrapped so it is fetched at most
 * once per downloader, on first use.
 */
public final class StorageClientFactory implements Factory<FirebaseDownloader> {
  private final Provider<Application> application;

  private final Provider<FirebaseStorage> storage;

  public StorageClientFactory(Provider<Application> application, Provider<FirebaseStorage> storage) {
    this.application = application;
    this.storage = storage;
  }

  public static StorageClientFactory create(Provider<Application> application, Provider<FirebaseStorage> storage) {
    return new StorageClientFactory(application, storage);
  }

  @Override
  public FirebaseDownloader get() {
    // The storage dependency is handed over lazily.
    return new FirebaseDownloader(application.get(), DoubleCheck.lazy(storage));
  }
}
