/*
 * Dagger factory that supplies FirebaseStorage by calling ProvidersModule.provideFirebaseStorage.
 * It needs no other dependencies.
 */
package com.mirodor.flagship.core.di;

import com.google.firebase.storage.FirebaseStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseStorageFactory implements Factory<FirebaseStorage> {
  private final ProvidersModule module;

  public FirebaseStorageFactory(ProvidersModule module) {
    this.module = module;
  }

  @Override
  public FirebaseStorage get() {
    // Delegates to the module on every call; this class holds no storage instance.
    return provideFirebaseStorage(module);
  }

  public static FirebaseStorageFactory create(ProvidersModule module) {
    return new FirebaseStorageFactory(module);
  }

  public static FirebaseStorage provideFirebaseStorage(ProvidersModule instance) {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideFirebaseStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
