package c.r.h.s.compat.factory;

import com.mirodor.flagship.core.u.providers.StringSource;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for PurchaseTypeProvider. Both providers are read only when get() runs.
 */
public final class ProviderFactory implements
		Factory<PurchaseTypeProvider> {

	private final Provider<StringSource> permissionProvider;

	private final Provider<RemoteConfigRepository> settingsProvider;

	public ProviderFactory(final Provider<StringSource> permissionProvider,
			final Provider<RemoteConfigRepository> settingsProvider) {
		this.permissionProvider = permissionProvider;
		this.settingsProvider = settingsProvider;
	}

	public static ProviderFactory create(
			final Provider<StringSource> permissionProvider,
			final Provider<RemoteConfigRepository> settingsProvider) {
		return new ProviderFactory(permissionProvider, settingsProvider);
	}

	@Override
	public PurchaseTypeProvider get() {
		// Each call builds a new instance. The string source goes first and remote config second,
		// as the constructor expects.
		return new PurchaseTypeProvider(this.permissionProvider.get(),
				this.settingsProvider.get());
	}
}
