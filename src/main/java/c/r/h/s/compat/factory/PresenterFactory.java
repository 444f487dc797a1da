/*
 * Builds a CartStatusCoordinator for Dagger from a CartStatusInspector and a
 * CartStatusNavigationMapper, the types ConfigFactory and ResultFactory produce. Each get()
 * resolves both providers and returns a new coordinator.
 */
package c.r.h.s.compat.factory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterFactory implements
		Factory<CartStatusCoordinator> {

	private final Provider<CartStatusInspector> cartStatusInspectorProvider;

	private final Provider<CartStatusNavigationMapper> cartStatusNavigationMapperProvider;

	public PresenterFactory(
			final Provider<CartStatusInspector> cartStatusInspectorProvider,
			final Provider<CartStatusNavigationMapper> cartStatusNavigationMapperProvider) {
		this.cartStatusInspectorProvider = cartStatusInspectorProvider;
		this.cartStatusNavigationMapperProvider = cartStatusNavigationMapperProvider;
	}

	public static PresenterFactory create(
			final Provider<CartStatusInspector> cartStatusInspectorProvider,
			final Provider<CartStatusNavigationMapper> cartStatusNavigationMapperProvider) {
		return new PresenterFactory(cartStatusInspectorProvider,
				cartStatusNavigationMapperProvider);
	}

	@Override
	public CartStatusCoordinator get() {
		// The inspector comes first and the mapper second, matching the coordinator's constructor.
		// Neither provider is read before this call.
		return new CartStatusCoordinator(
				this.cartStatusInspectorProvider.get(),
				this.cartStatusNavigationMapperProvider.get());
	}
}
