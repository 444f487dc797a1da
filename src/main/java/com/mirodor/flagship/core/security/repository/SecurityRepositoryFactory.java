/*
 * Dagger factory whose get() builds a new SecurityProviderInstaller with no arguments;
 * getInstance() returns one shared factory, though the public constructor still allows more to be
 * made.
 */
package com.mirodor.flagship.core.security.repository;

import dagger.internal.Factory;

public final class SecurityRepositoryFactory implements Factory<SecurityProviderInstaller> {

    private static final SecurityRepositoryFactory INSTANCE = new SecurityRepositoryFactory();

    public SecurityRepositoryFactory() {
    }

    @Override
    public SecurityProviderInstaller get() {
        return new SecurityProviderInstaller();
    }

    public static SecurityRepositoryFactory getInstance() {
        return INSTANCE;
    }
}
