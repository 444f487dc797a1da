/*
 * Supplies FirebaseAuth by calling ProvidersModule.provideFirebaseAuth on every get(), and this
 * class caches nothing. The static provideFirebaseAuth allows the same call directly.
 */
package com.mirodor.flagship.core.di;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseAuthFactory implements Factory<FirebaseAuth> {
    private final ProvidersModule module;

    public FirebaseAuthFactory(ProvidersModule module) {
        this.module = module;
    }

    public static FirebaseAuthFactory create(ProvidersModule module) {
        return new FirebaseAuthFactory(module);
    }

    public static FirebaseAuth provideFirebaseAuth(ProvidersModule module) {
        // A null from the module raises NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideFirebaseAuth(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FirebaseAuth get() {
        return provideFirebaseAuth(module);
    }
}
