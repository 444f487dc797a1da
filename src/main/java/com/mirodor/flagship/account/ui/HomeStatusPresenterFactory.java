/*
 * Creates a PrivacyAndSecurityViewModel for Dagger from account, biometric and remote-config
 * providers, despite the class name. The Context is handed over afterwards through
 * ContextInjector, never through the constructor. Providers are only stored at construction and
 * are read on each get().
 */
package com.mirodor.flagship.account.ui;

import android.content.Context;

import account.impl.AccountRepository;
import app.auth.activation.BiometricHelper;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a PrivacyAndSecurityViewModel from three held objects and then applies the Context. Each
 * get() gives a new instance.
 */
public final class HomeStatusPresenterFactory implements Factory<PrivacyAndSecurityViewModel> {

	private final Provider<AccountRepository> accountProvider;

	private final Provider<BiometricHelper> biometricHelperProvider;

	private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

	/**
	 * Read only after the view model exists, and its value is handed to ContextInjector instead of
	 * the constructor.
	 */
	private final Provider<Context> contextProvider;

	public HomeStatusPresenterFactory(Provider<AccountRepository> accountProvider,
									  Provider<BiometricHelper> biometricHelperProvider,
									  Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
									  Provider<Context> contextProvider) {
		this.accountProvider = accountProvider;
		this.biometricHelperProvider = biometricHelperProvider;
		this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
		this.contextProvider = contextProvider;
	}

	@Override
	public PrivacyAndSecurityViewModel get() {
		PrivacyAndSecurityViewModel instance = new PrivacyAndSecurityViewModel(accountProvider.get(),
				biometricHelperProvider.get(),
				remoteConfigRepositoryProvider.get());
		// Follows construction, so the PrivacyAndSecurityViewModel constructor runs without this
		// Context. contextProvider.get() is called anew on every get().
		ContextInjector.injectContext(instance, contextProvider.get());
		return instance;
	}

	public static HomeStatusPresenterFactory create(Provider<AccountRepository> accountProvider,
													Provider<BiometricHelper> biometricHelperProvider,
													Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
													Provider<Context> contextProvider) {
		// Same as the constructor with identical parameter order, returning a new factory per call
		// without invoking any provider.
		return new HomeStatusPresenterFactory(accountProvider, biometricHelperProvider, remoteConfigRepositoryProvider, contextProvider);
	}
}
