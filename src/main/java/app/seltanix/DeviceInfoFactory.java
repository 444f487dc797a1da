package app.seltanix;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for NafFlowViewModel. The providers are stored, and none is read until get()
 * runs.
 */
public final class DeviceInfoFactory implements
		Factory<NafFlowViewModel> {

	private final Provider<NAFFlowService> repositoryProvider;

	private final Provider<OmniscriptNavigator> deviceInfoProvider;

	private final Provider<RemoteConfigRepository> settingsProvider;

	private final Provider<Context> contextProvider;

	public DeviceInfoFactory(
			final Provider<NAFFlowService> repositoryProvider,
			final Provider<OmniscriptNavigator> deviceInfoProvider,
			final Provider<RemoteConfigRepository> settingsProvider,
			final Provider<Context> contextProvider) {
		this.repositoryProvider = repositoryProvider;
		this.deviceInfoProvider = deviceInfoProvider;
		this.settingsProvider = settingsProvider;
		this.contextProvider = contextProvider;
	}

	public static DeviceInfoFactory create(
			final Provider<NAFFlowService> repositoryProvider,
			final Provider<OmniscriptNavigator> deviceInfoProvider,
			final Provider<RemoteConfigRepository> settingsProvider,
			final Provider<Context> contextProvider) {
		return new DeviceInfoFactory(repositoryProvider, deviceInfoProvider,
				settingsProvider, contextProvider);
	}

	@Override
	public NafFlowViewModel get() {
		// Each call builds a new view model and pulls a value from every provider. The order of
		// the arguments must match the NafFlowViewModel constructor.
		final NafFlowViewModel deviceInfoFlowViewModel = new NafFlowViewModel(
				this.repositoryProvider.get(), this.deviceInfoProvider.get(),
				this.settingsProvider.get());
		// The Context is set after construction, so the view model's constructor cannot use it.
		ContextInjector.injectContext(deviceInfoFlowViewModel,
				this.contextProvider.get());
		return deviceInfoFlowViewModel;
	}
}
