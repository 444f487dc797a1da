/*
 * Dagger factory that builds a GlassboxInitializer from a ServiceConfig and a
 * RemoteConfigRepository, each taken from its own provider.
 */
package com.mirodor.flagship.core.adapter;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdapterFactory implements Factory<GlassboxInitializer> {
	private final Provider<ServiceConfig> environmentRepositoryProvider;
	private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

	public AdapterFactory(Provider<ServiceConfig> environmentRepositoryProvider, Provider<RemoteConfigRepository> remoteConfigRepositoryProvider) {
		this.environmentRepositoryProvider = environmentRepositoryProvider;
		this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
	}

	@Override
	public GlassboxInitializer get() {
		// Both providers are read on every call, so each get() constructs a new initializer. The
		// ServiceConfig comes from environmentRepositoryProvider and goes first, matching the
		// constructor's parameter order.
		return new GlassboxInitializer(environmentRepositoryProvider.get(), remoteConfigRepositoryProvider.get());
	}

	public static AdapterFactory create(Provider<ServiceConfig> environmentRepositoryProvider, Provider<RemoteConfigRepository> remoteConfigRepositoryProvider){
		return new AdapterFactory(environmentRepositoryProvider, remoteConfigRepositoryProvider);
	}
}
