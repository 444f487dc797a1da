package app.checkout.shortcode.repository;

import app.checkout.shortcode.api.ShortCodeService;

import d.b.e_2;

/**
 * Builds a ShortCodeServiceImpl, not a repository, around the ShortCodeService field. Each get()
 * call makes a new one.
 */
public final class ShortCodeRepositoryFactory implements e_2<ShortCodeServiceImpl> {
    private final h.a.a<ShortCodeService> service;

    public ShortCodeRepositoryFactory(h.a.a<ShortCodeService> service) {
        this.service = service;
    }

    public static ShortCodeRepositoryFactory create(h.a.a<ShortCodeService> service) {
        return new ShortCodeRepositoryFactory(service);
    }

    @Override
    public ShortCodeServiceImpl get() {
        return new ShortCodeServiceImpl(this.service.get());
    }
}
