package c.r.h.s.compat.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for DeviceCompatibilityClient. Both providers are read only when get() runs.
 */
public final class ServiceFactory implements
		Factory<DeviceCompatibilityClient> {

	private final Provider<CompatibilityRetrofitService> coreProvider;

	private final Provider<ConfigSource> clientProvider;

	public ServiceFactory(
			final Provider<CompatibilityRetrofitService> coreProvider,
			final Provider<ConfigSource> clientProvider) {
		this.coreProvider = coreProvider;
		this.clientProvider = clientProvider;
	}

	public static ServiceFactory create(
			final Provider<CompatibilityRetrofitService> coreProvider,
			final Provider<ConfigSource> clientProvider) {
		return new ServiceFactory(coreProvider, clientProvider);
	}

	@Override
	public DeviceCompatibilityClient get() {
		// Each call returns a new client. The Retrofit service goes first and the config source
		// second, as the constructor expects.
		return new DeviceCompatibilityClient(this.coreProvider.get(),
				this.clientProvider.get());
	}
}
