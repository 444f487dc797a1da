/*
 * Builds a CartStatusNavigationMapper from a single PurchaseTypeProvider and resolves it on each
 * get(). The field holds a javax Provider of that type, not the instance itself.
 */
package c.r.h.s.compat.factory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResultFactory implements Factory<CartStatusNavigationMapper> {

	private final Provider<PurchaseTypeProvider> purchaseTypeProvider;

	public ResultFactory(
			final Provider<PurchaseTypeProvider> purchaseTypeProvider) {
		this.purchaseTypeProvider = purchaseTypeProvider;
	}

	public static ResultFactory create(
			final Provider<PurchaseTypeProvider> purchaseTypeProvider) {
		return new ResultFactory(purchaseTypeProvider);
	}

	@Override
	public CartStatusNavigationMapper get() {
		return new CartStatusNavigationMapper(this.purchaseTypeProvider.get());
	}
}
