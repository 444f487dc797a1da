/*
 * Builds a CartStatusInspector for Dagger from six sources: cart, cart products, MDN validity,
 * account, payment and the StateStore of signup data. Construction only keeps the providers. Every
 * get() resolves each one once, in constructor order, and returns a new inspector.
 * PresenterFactory takes a provider of this same inspector type.
 */
package c.r.h.s.compat.factory;

import account.impl.AccountRepository;
import app.payment.service.PaymentApi;
import c.r.h.s.compat.device.StateStore;
import app.mobile.features.signup.mdn.MdnValidityController;

import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.cart.CartProductsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigFactory implements
		Factory<CartStatusInspector> {

	private final Provider<CartRepository> cartRepositoryProvider;

	private final Provider<CartProductsRepository> cartProductsRepositoryProvider;

	private final Provider<MdnValidityController> mdnValidityControllerProvider;

	private final Provider<AccountRepository> accountRepositoryProvider;

	private final Provider<PaymentApi> paymentApiProvider;

	private final Provider<StateStore> stateStoreProvider;

	/**
	 * To add a dependency, add a field, a parameter here and in create(), and an argument at the
	 * matching position in get().
	 */
	public ConfigFactory(
			final Provider<CartRepository> cartRepositoryProvider,
			final Provider<CartProductsRepository> cartProductsRepositoryProvider,
			final Provider<MdnValidityController> mdnValidityControllerProvider,
			final Provider<AccountRepository> accountRepositoryProvider,
			final Provider<PaymentApi> paymentApiProvider,
			final Provider<StateStore> stateStoreProvider) {
		this.cartRepositoryProvider = cartRepositoryProvider;
		this.cartProductsRepositoryProvider = cartProductsRepositoryProvider;
		this.mdnValidityControllerProvider = mdnValidityControllerProvider;
		this.accountRepositoryProvider = accountRepositoryProvider;
		this.paymentApiProvider = paymentApiProvider;
		this.stateStoreProvider = stateStoreProvider;
	}

	public static ConfigFactory create(
			final Provider<CartRepository> cartRepositoryProvider,
			final Provider<CartProductsRepository> cartProductsRepositoryProvider,
			final Provider<MdnValidityController> mdnValidityControllerProvider,
			final Provider<AccountRepository> accountRepositoryProvider,
			final Provider<PaymentApi> paymentApiProvider,
			final Provider<StateStore> stateStoreProvider) {
		return new ConfigFactory(cartRepositoryProvider,
				cartProductsRepositoryProvider, mdnValidityControllerProvider,
				accountRepositoryProvider, paymentApiProvider,
				stateStoreProvider);
	}

	@Override
	public CartStatusInspector get() {
		// CartRepository and CartProductsRepository are separate types, so putting one in the
		// other's slot is a compile error rather than a silent swap.
		return new CartStatusInspector(this.cartRepositoryProvider.get(),
				this.cartProductsRepositoryProvider.get(),
				this.mdnValidityControllerProvider.get(),
				this.accountRepositoryProvider.get(),
				this.paymentApiProvider.get(), this.stateStoreProvider.get());
	}
}
