/*
 * Builds a DeviceInfoRepository for Dagger from the compatibility API, the device info adapters
 * and SharedPreferences. Each get() resolves the three providers once, passes them in that order,
 * and returns a new repository every time.
 */
package c.r.h.s.compat.device;

import android.content.SharedPreferences;

import c.r.h.s.compat.api.CompatibilityApi;

import com.mirodor.flagship.servicesignup.general.model.DeviceInfoAdapters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesFactory implements
		Factory<DeviceInfoRepository> {

	private final Provider<CompatibilityApi> compatibilityApiProvider;

	private final Provider<DeviceInfoAdapters> deviceInfoAdaptersProvider;

	private final Provider<SharedPreferences> sharedPreferencesProvider;

	public PreferencesFactory(
			final Provider<CompatibilityApi> compatibilityApiProvider,
			final Provider<DeviceInfoAdapters> deviceInfoAdaptersProvider,
			final Provider<SharedPreferences> sharedPreferencesProvider) {
		this.compatibilityApiProvider = compatibilityApiProvider;
		this.deviceInfoAdaptersProvider = deviceInfoAdaptersProvider;
		this.sharedPreferencesProvider = sharedPreferencesProvider;
	}

	public static PreferencesFactory create(
			final Provider<CompatibilityApi> compatibilityApiProvider,
			final Provider<DeviceInfoAdapters> deviceInfoAdaptersProvider,
			final Provider<SharedPreferences> sharedPreferencesProvider) {
		return new PreferencesFactory(compatibilityApiProvider,
				deviceInfoAdaptersProvider, sharedPreferencesProvider);
	}

	@Override
	public DeviceInfoRepository get() {
		// None of the three providers is touched until this call, so SharedPreferences is obtained
		// only when a repository is actually built.
		return new DeviceInfoRepository(this.compatibilityApiProvider.get(),
				this.deviceInfoAdaptersProvider.get(),
				this.sharedPreferencesProvider.get());
	}
}
