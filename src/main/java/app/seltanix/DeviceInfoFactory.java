/*
 * Builds a NafFlowViewModel on demand for Dagger. The flow service, navigator and remote config go
 * into the constructor, and the Context is set afterwards through ContextInjector. Each get() call
 * reads every provider once and returns a fresh view model, so callers never share an instance.
 */
package app.seltanix;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInfoFactory implements
		Factory<NafFlowViewModel> {

	private final Provider<NAFFlowService> flowRepositoryProvider;

	private final Provider<OmniscriptNavigator> navigatorProvider;

	private final Provider<RemoteConfigRepository> remoteConfigProvider;

	private final Provider<Context> contextProvider;

	/**
	 * Only stores the providers. Nothing is resolved until get() runs, so creating the factory
	 * costs four field writes.
	 */
	public DeviceInfoFactory(
			final Provider<NAFFlowService> flowRepositoryProvider,
			final Provider<OmniscriptNavigator> navigatorProvider,
			final Provider<RemoteConfigRepository> remoteConfigProvider,
			final Provider<Context> contextProvider) {
		this.flowRepositoryProvider = flowRepositoryProvider;
		this.navigatorProvider = navigatorProvider;
		this.remoteConfigProvider = remoteConfigProvider;
		this.contextProvider = contextProvider;
	}

	public static DeviceInfoFactory create(
			final Provider<NAFFlowService> flowRepositoryProvider,
			final Provider<OmniscriptNavigator> navigatorProvider,
			final Provider<RemoteConfigRepository> remoteConfigProvider,
			final Provider<Context> contextProvider) {
		return new DeviceInfoFactory(flowRepositoryProvider, navigatorProvider,
				remoteConfigProvider, contextProvider);
	}

	@Override
	public NafFlowViewModel get() {
		final NafFlowViewModel viewModel = new NafFlowViewModel(
				this.flowRepositoryProvider.get(), this.navigatorProvider.get(),
				this.remoteConfigProvider.get());
		// Injection comes after construction, so the constructor never receives the Context. It is
		// set before the instance is returned.
		ContextInjector.injectContext(viewModel,
				this.contextProvider.get());
		return viewModel;
	}
}
