/*
 * Builds a LandingIntentResolver for Dagger from account, cart, remote config and account manager
 * sources. The constructor only stores providers. Each get() resolves all four once and returns a
 * fresh resolver.
 */
package c.r.h.s.compat.device;

import account.impl.AccountManager2;
import account.impl.AccountRepository;

import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlowFactory implements
		Factory<LandingIntentResolver> {

	private final Provider<AccountRepository> accountRepositoryProvider;

	private final Provider<CartRepository> cartRepositoryProvider;

	private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

	private final Provider<AccountManager2> accountManagerProvider;

	public FlowFactory(
			final Provider<AccountRepository> accountRepositoryProvider,
			final Provider<CartRepository> cartRepositoryProvider,
			final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
			final Provider<AccountManager2> accountManagerProvider) {
		this.accountRepositoryProvider = accountRepositoryProvider;
		this.cartRepositoryProvider = cartRepositoryProvider;
		this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
		this.accountManagerProvider = accountManagerProvider;
	}

	/**
	 * Takes the same parameters in the same order as the constructor and adds nothing beyond a
	 * call site that avoids new.
	 */
	public static FlowFactory create(
			final Provider<AccountRepository> accountRepositoryProvider,
			final Provider<CartRepository> cartRepositoryProvider,
			final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
			final Provider<AccountManager2> accountManagerProvider) {
		return new FlowFactory(accountRepositoryProvider,
				cartRepositoryProvider, remoteConfigRepositoryProvider,
				accountManagerProvider);
	}

	@Override
	public LandingIntentResolver get() {
		// Providers are read in the resolver's constructor order: account repository, cart, remote
		// config, then account manager. AccountRepository and AccountManager2 are distinct types,
		// so swapping them fails to compile.
		return new LandingIntentResolver(this.accountRepositoryProvider.get(),
				this.cartRepositoryProvider.get(),
				this.remoteConfigRepositoryProvider.get(),
				this.accountManagerProvider.get());
	}
}
