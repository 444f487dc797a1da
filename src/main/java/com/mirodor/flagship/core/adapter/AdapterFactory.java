package com.mirodor.flagship.core.adapter;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new initializer on every get(), passing ServiceConfig first and RemoteConfigRepository
 * second.
 */
public final class AdapterFactory implements Factory<GlassboxInitializer> {
	private final Provider<ServiceConfig> firstProvider;
	private final Provider<RemoteConfigRepository> secondProvider;

	public AdapterFactory(Provider<ServiceConfig> firstProvider, Provider<RemoteConfigRepository> secondProvider) {
		this.firstProvider = firstProvider;
		this.secondProvider = secondProvider;
	}

	/**
	 * Both providers are queried on each call and nothing is kept between calls.
	 */
	@Override
	public GlassboxInitializer get() {
		return new GlassboxInitializer(firstProvider.get(), secondProvider.get());
	}

	public static AdapterFactory create(Provider<ServiceConfig> firstProvider, Provider<RemoteConfigRepository> secondProvider){
		return new AdapterFactory(firstProvider, secondProvider);
	}
}
