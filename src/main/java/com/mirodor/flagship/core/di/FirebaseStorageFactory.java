package com.mirodor.flagship.core.di;

import com.google.firebase.storage.d_2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Delegates to ProvidersModule on every get(); nothing is cached in this class.
 */
public final class FirebaseStorageFactory implements Factory<d_2> {
  private final ProvidersModule module;

  public FirebaseStorageFactory(ProvidersModule module) {
    this.module = module;
  }

  @Override
  public d_2 get() {
    return provideFirebaseStorage(module);
  }

  public static FirebaseStorageFactory create(ProvidersModule module) {
    return new FirebaseStorageFactory(module);
  }

  public static d_2 provideFirebaseStorage(ProvidersModule instance) {
    // A null from the module throws NullPointerException here instead of reaching injection sites.
    return Preconditions.checkNotNull(instance.provideFirebaseStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
