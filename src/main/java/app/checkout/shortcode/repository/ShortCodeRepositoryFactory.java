/*
 * Yields a ShortCodeServiceImpl, not a ShortCodeRepository, wrapping the ShortCodeService taken
 * from its provider.
 */
package app.checkout.shortcode.repository;

import app.checkout.shortcode.api.ShortCodeService;

import dagger.internal.Factory;

public final class ShortCodeRepositoryFactory implements Factory<ShortCodeServiceImpl> {
    private final javax.inject.Provider<ShortCodeService> service;

    public ShortCodeRepositoryFactory(javax.inject.Provider<ShortCodeService> service) {
        this.service = service;
    }

    public static ShortCodeRepositoryFactory create(javax.inject.Provider<ShortCodeService> service) {
        return new ShortCodeRepositoryFactory(service);
    }

    @Override
    public ShortCodeServiceImpl get() {
        // The service provider is read on each call, and each call creates a new
        // ShortCodeServiceImpl.
        return new ShortCodeServiceImpl(this.service.get());
    }
}
