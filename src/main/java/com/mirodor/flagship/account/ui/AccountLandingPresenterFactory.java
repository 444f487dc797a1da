/*
 * Builds an ActiveLandingViewModel on demand for Dagger through the Factory interface. The
 * constructor and the static create() only store seventeen providers. Nothing is fetched from them
 * until get() runs. get() pulls one object from each of sixteen providers and passes them
 * positionally to the view model constructor. It then hands the new instance and the Context from
 * the seventeenth provider to ContextInjector.injectContext. Each get() constructs a new view
 * model, while whether the dependencies it receives are shared depends on each provider's own
 * scoping.
 */
package com.mirodor.flagship.account.ui;

import android.content.ClipboardManager;
import android.content.Context;

import account.impl.AccountRepository;
import account.impl.CustomerStateFilter;
import app.knowledge.SignupConfig;
import app.order.repository.OrderRepository;
import app.payment.dropin.ActivityTokenSource;
import app.payment.dropin.DropInHelper;
import app.payment.service.PaymentApi;
import com.mirodor.flagship.account.model.AccountLandingHomeServiceStatusMapper;
import com.mirodor.flagship.core.auth.SignOutManager;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.group.factory.GroupClient;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.text.NumberFormat;

/**
 * Implementing dagger.internal.Factory lets the framework treat this object as a Provider of
 * ActiveLandingViewModel and call get() each time it needs one.
 */
public final class AccountLandingPresenterFactory implements Factory<ActiveLandingViewModel> {

	private final Provider<AccountRepository> accountProvider;

	private final Provider<PaymentApi> paymentApiProvider;

	private final Provider<CustomerStateFilter> customerStateFilterProvider;

	private final Provider<ServiceConfig> configProvider;

	private final Provider<AccountLandingHomeServiceStatusMapper> statusMapperProvider;

	private final Provider<ActivityTokenSource> activityTokenSourceProvider;

	private final Provider<NumberFormat> numberFormatProvider;

	private final Provider<PaymentTypeTextFactory> paymentTypeTextFactoryProvider;

	private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

	private final Provider<DropInHelper> dropInHelperProvider;

	private final Provider<SignOutManager> signOutManagerProvider;

	private final Provider<ClipboardManager> clipboardProvider;

	private final Provider<OrderRepository> orderRepositoryProvider;

	private final Provider<GroupClient> groupClientProvider;

	private final Provider<SignupConfig> signupConfigProvider;

	private final Provider<NAFFlowService> nafFlowServiceProvider;

	/**
	 * This provider is kept out of the constructor call, so the view model constructor never
	 * receives a Context. Its value reaches the view model only through ContextInjector, after the
	 * instance exists.
	 */
	private final Provider<Context> contextProvider;

	/**
	 * Stores the providers without calling them, so no dependency is created or looked up at this
	 * point. The providers are not null-checked here, so a null one would only throw when get()
	 * dereferences it.
	 */
	public AccountLandingPresenterFactory(Provider<AccountRepository> accountProvider,
																				Provider<PaymentApi> paymentApiProvider,
																				Provider<CustomerStateFilter> customerStateFilterProvider,
																				Provider<ServiceConfig> configProvider,
																				Provider<AccountLandingHomeServiceStatusMapper> statusMapperProvider,
																				Provider<ActivityTokenSource> activityTokenSourceProvider,
																				Provider<NumberFormat> numberFormatProvider,
																				Provider<PaymentTypeTextFactory> paymentTypeTextFactoryProvider,
																				Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
																				Provider<DropInHelper> dropInHelperProvider,
																				Provider<SignOutManager> signOutManagerProvider,
																				Provider<ClipboardManager> clipboardProvider,
																				Provider<OrderRepository> orderRepositoryProvider,
																				Provider<GroupClient> groupClientProvider,
																				Provider<SignupConfig> signupConfigProvider,
																				Provider<NAFFlowService> nafFlowServiceProvider,
																				Provider<Context> contextProvider) {
		this.accountProvider = accountProvider;
		this.paymentApiProvider = paymentApiProvider;
		this.customerStateFilterProvider = customerStateFilterProvider;
		this.configProvider = configProvider;
		this.statusMapperProvider = statusMapperProvider;
		this.activityTokenSourceProvider = activityTokenSourceProvider;
		this.numberFormatProvider = numberFormatProvider;
		this.paymentTypeTextFactoryProvider = paymentTypeTextFactoryProvider;
		this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
		this.dropInHelperProvider = dropInHelperProvider;
		this.signOutManagerProvider = signOutManagerProvider;
		this.clipboardProvider = clipboardProvider;
		this.orderRepositoryProvider = orderRepositoryProvider;
		this.groupClientProvider = groupClientProvider;
		this.signupConfigProvider = signupConfigProvider;
		this.nafFlowServiceProvider = nafFlowServiceProvider;
		this.contextProvider = contextProvider;
	}

	/**
	 * Calls every provider's get() exactly once per invocation, in the order the arguments are
	 * listed. If any provider throws, no view model is returned and the Context step is never
	 * reached.
	 */
	@Override
	public ActiveLandingViewModel get() {
		// Arguments are positional and follow the field declaration order. Adding, removing or
		// reordering a dependency means changing the fields, the constructor, create() and this
		// call together, so they keep matching the view model constructor.
		ActiveLandingViewModel instance = new ActiveLandingViewModel(accountProvider.get(),
				paymentApiProvider.get(),
				customerStateFilterProvider.get(),
				configProvider.get(),
				statusMapperProvider.get(),
				activityTokenSourceProvider.get(),
				numberFormatProvider.get(),
				paymentTypeTextFactoryProvider.get(),
				remoteConfigRepositoryProvider.get(),
				dropInHelperProvider.get(),
				signOutManagerProvider.get(),
				clipboardProvider.get(),
				orderRepositoryProvider.get(),
				groupClientProvider.get(),
				signupConfigProvider.get(),
				nafFlowServiceProvider.get());
		// Runs only after the constructor has returned, so construction happens without this
		// Context. contextProvider.get() is called again on every get(), not cached by this
		// factory.
		ContextInjector.injectContext(instance, contextProvider.get());
		return instance;
	}

	/**
	 * Static counterpart of the constructor with the identical parameter order. It returns a new
	 * factory on every call and, like the constructor, invokes none of the providers.
	 */
	public static AccountLandingPresenterFactory create(Provider<AccountRepository> accountProvider,
																											Provider<PaymentApi> paymentApiProvider,
																											Provider<CustomerStateFilter> customerStateFilterProvider,
																											Provider<ServiceConfig> configProvider,
																											Provider<AccountLandingHomeServiceStatusMapper> statusMapperProvider,
																											Provider<ActivityTokenSource> activityTokenSourceProvider,
																											Provider<NumberFormat> numberFormatProvider,
																											Provider<PaymentTypeTextFactory> paymentTypeTextFactoryProvider,
																											Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
																											Provider<DropInHelper> dropInHelperProvider,
																											Provider<SignOutManager> signOutManagerProvider,
																											Provider<ClipboardManager> clipboardProvider,
																											Provider<OrderRepository> orderRepositoryProvider,
																											Provider<GroupClient> groupClientProvider,
																											Provider<SignupConfig> signupConfigProvider,
																											Provider<NAFFlowService> nafFlowServiceProvider,
																											Provider<Context> contextProvider) {
		return new AccountLandingPresenterFactory(accountProvider,
				paymentApiProvider,
				customerStateFilterProvider,
				configProvider,
				statusMapperProvider,
				activityTokenSourceProvider,
				numberFormatProvider,
				paymentTypeTextFactoryProvider,
				remoteConfigRepositoryProvider,
				dropInHelperProvider,
				signOutManagerProvider,
				clipboardProvider,
				orderRepositoryProvider,
				groupClientProvider,
				signupConfigProvider,
				nafFlowServiceProvider,
				contextProvider);
	}
}
