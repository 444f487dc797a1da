package c.r.h.s.compat.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for PlacesServiceClient. Both providers are read only when get() runs.
 */
public final class ClientFactory implements
		Factory<PlacesServiceClient> {

	private final Provider<CompatibilityContract> apiProvider;

	private final Provider<ConfigSource> clientProvider;

	public ClientFactory(final Provider<CompatibilityContract> apiProvider,
			final Provider<ConfigSource> clientProvider) {
		this.apiProvider = apiProvider;
		this.clientProvider = clientProvider;
	}

	public static ClientFactory create(
			final Provider<CompatibilityContract> apiProvider,
			final Provider<ConfigSource> clientProvider) {
		return new ClientFactory(apiProvider, clientProvider);
	}

	@Override
	public PlacesServiceClient get() {
		// Each call returns a new client. The contract goes first and the config source second.
		return new PlacesServiceClient(this.apiProvider.get(),
				this.clientProvider.get());
	}
}
