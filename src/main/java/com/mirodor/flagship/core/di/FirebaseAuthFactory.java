package com.mirodor.flagship.core.di;

import com.google.firebase.auth.FirebaseAuth;

import d.b.e_2;
import d.b.h_2;

/**
 * Supplies FirebaseAuth through ProvidersModule.
 */
public final class FirebaseAuthFactory implements e_2<FirebaseAuth> {
    private final ProvidersModule module;

    public FirebaseAuthFactory(ProvidersModule module) {
        this.module = module;
    }

    public static FirebaseAuthFactory create(ProvidersModule module) {
        return new FirebaseAuthFactory(module);
    }

    /**
     * This is static so it can be called without a factory instance. The message states the
     * non-null rule for the module method.
     */
    public static FirebaseAuth provideFirebaseAuth(ProvidersModule module) {
        return h_2.c(module.provideFirebaseAuth(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FirebaseAuth get() {
        // Delegates to the static method, so both paths give the same result.
        return provideFirebaseAuth(module);
    }
}
