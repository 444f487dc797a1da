/*
 * Builds a PurchaseTypeProvider for Dagger from a StringSource and the remote config repository.
 * It resolves both on every get() and returns a new instance each time. ResultFactory takes a
 * provider of this type to build its mapper.
 */
package c.r.h.s.compat.factory;

import com.mirodor.flagship.core.u.providers.StringSource;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderFactory implements
		Factory<PurchaseTypeProvider> {

	private final Provider<StringSource> omniscriptRepositoryProvider;

	private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

	public ProviderFactory(final Provider<StringSource> omniscriptRepositoryProvider,
			final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider) {
		this.omniscriptRepositoryProvider = omniscriptRepositoryProvider;
		this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
	}

	public static ProviderFactory create(
			final Provider<StringSource> omniscriptRepositoryProvider,
			final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider) {
		return new ProviderFactory(omniscriptRepositoryProvider, remoteConfigRepositoryProvider);
	}

	@Override
	public PurchaseTypeProvider get() {
		// The StringSource goes first and the remote config second, as the constructor's parameter
		// order requires.
		return new PurchaseTypeProvider(this.omniscriptRepositoryProvider.get(),
				this.remoteConfigRepositoryProvider.get());
	}
}
