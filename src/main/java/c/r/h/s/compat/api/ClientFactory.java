/*
 * Builds a PlacesServiceClient for Dagger from a CompatibilityContract and a ConfigSource. It
 * resolves both providers on every get() and returns a new client each time.
 */
package c.r.h.s.compat.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientFactory implements
		Factory<PlacesServiceClient> {

	private final Provider<CompatibilityContract> apiProvider;

	private final Provider<ConfigSource> appConfigRepositoryProvider;

	public ClientFactory(final Provider<CompatibilityContract> apiProvider,
			final Provider<ConfigSource> appConfigRepositoryProvider) {
		this.apiProvider = apiProvider;
		this.appConfigRepositoryProvider = appConfigRepositoryProvider;
	}

	public static ClientFactory create(
			final Provider<CompatibilityContract> apiProvider,
			final Provider<ConfigSource> appConfigRepositoryProvider) {
		return new ClientFactory(apiProvider, appConfigRepositoryProvider);
	}

	@Override
	public PlacesServiceClient get() {
		// Arguments follow the client's constructor order, contract first and then config source.
		// The two provider types differ, so a swap here fails to compile.
		return new PlacesServiceClient(this.apiProvider.get(),
				this.appConfigRepositoryProvider.get());
	}
}
