package com.mirodor.flagship.account.ui;

import android.content.Context;

import account.impl.AccountRepository;
import app.auth.activation.BiometricHelper;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;

import d.b.e_2;
import h.a.a;

/**
 * Builds a BiometricSettingsViewModel from three held objects and then applies the Context. Each
 * get() gives a new instance.
 */
public final class HomeStatusPresenterFactory implements e_2<BiometricSettingsViewModel> {

	private final a<AccountRepository> accountProvider;

	private final a<BiometricHelper> biometricAuthRepositoryProvider;

	private final a<RemoteConfigRepository> sessionProvider;

	private final a<Context> contextProvider;

	public HomeStatusPresenterFactory(a<AccountRepository> accountProvider,
									  a<BiometricHelper> biometricAuthRepositoryProvider,
									  a<RemoteConfigRepository> sessionProvider,
									  a<Context> contextProvider) {
		this.accountProvider = accountProvider;
		this.biometricAuthRepositoryProvider = biometricAuthRepositoryProvider;
		this.sessionProvider = sessionProvider;
		this.contextProvider = contextProvider;
	}

	@Override
	public BiometricSettingsViewModel get() {
		BiometricSettingsViewModel instance = new BiometricSettingsViewModel(accountProvider.get(),
				biometricAuthRepositoryProvider.get(),
				sessionProvider.get());
		// Set after the constructor returns, so the constructor cannot use the Context. Every
		// returned instance has already been injected.
		ContextInjector.injectContext(instance, contextProvider.get());
		return instance;
	}

	public static HomeStatusPresenterFactory create(a<AccountRepository> accountProvider,
													a<BiometricHelper> biometricAuthRepositoryProvider,
													a<RemoteConfigRepository> sessionProvider,
													a<Context> contextProvider) {
		return new HomeStatusPresenterFactory(accountProvider, biometricAuthRepositoryProvider, sessionProvider, contextProvider);
	}
}
