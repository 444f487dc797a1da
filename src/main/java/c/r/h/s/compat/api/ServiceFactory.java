/*
 * Builds a DeviceCompatibilityClient for Dagger from the Retrofit compatibility service and a
 * ConfigSource. Every get() resolves both providers and returns a new client.
 */
package c.r.h.s.compat.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements
		Factory<DeviceCompatibilityClient> {

	private final Provider<CompatibilityRetrofitService> retrofitServiceProvider;

	private final Provider<ConfigSource> appConfigRepositoryProvider;

	/**
	 * Keeps only the providers, so creating the factory resolves no dependency; resolution waits
	 * until get().
	 */
	public ServiceFactory(
			final Provider<CompatibilityRetrofitService> retrofitServiceProvider,
			final Provider<ConfigSource> appConfigRepositoryProvider) {
		this.retrofitServiceProvider = retrofitServiceProvider;
		this.appConfigRepositoryProvider = appConfigRepositoryProvider;
	}

	public static ServiceFactory create(
			final Provider<CompatibilityRetrofitService> retrofitServiceProvider,
			final Provider<ConfigSource> appConfigRepositoryProvider) {
		return new ServiceFactory(retrofitServiceProvider, appConfigRepositoryProvider);
	}

	@Override
	public DeviceCompatibilityClient get() {
		return new DeviceCompatibilityClient(this.retrofitServiceProvider.get(),
				this.appConfigRepositoryProvider.get());
	}
}
