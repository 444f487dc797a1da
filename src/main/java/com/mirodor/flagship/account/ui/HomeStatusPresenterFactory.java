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

	private final Provider<BiometricHelper> biometricAuthRepositoryProvider;

	private final Provider<RemoteConfigRepository> sessionProvider;

	private final Provider<Context> contextProvider;

	public HomeStatusPresenterFactory(Provider<AccountRepository> accountProvider,
									  Provider<BiometricHelper> biometricAuthRepositoryProvider,
									  Provider<RemoteConfigRepository> sessionProvider,
									  Provider<Context> contextProvider) {
		this.accountProvider = accountProvider;
		this.biometricAuthRepositoryProvider = biometricAuthRepositoryProvider;
		this.sessionProvider = sessionProvider;
		this.contextProvider = contextProvider;
	}

	@Override
	public PrivacyAndSecurityViewModel get() {
		PrivacyAndSecurityViewModel instance = new PrivacyAndSecurityViewModel(accountProvider.get(),
				biometricAuthRepositoryProvider.get(),
				sessionProvider.get());
		// Set after the constructor returns, so the constructor cannot use the Context. Every
		// returned instance has already been injected.
		ContextInjector.injectContext(instance, contextProvider.get());
		return instance;
	}

	public static HomeStatusPresenterFactory create(Provider<AccountRepository> accountProvider,
													Provider<BiometricHelper> biometricAuthRepositoryProvider,
													Provider<RemoteConfigRepository> sessionProvider,
													Provider<Context> contextProvider) {
		return new HomeStatusPresenterFactory(accountProvider, biometricAuthRepositoryProvider, sessionProvider, contextProvider);
	}
}
