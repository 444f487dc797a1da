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
 * Builds an ActiveLandingViewModel from seventeen held objects. Sixteen go to its constructor; the
 * Context is applied afterwards through ContextInjector.
 */
public final class AccountLandingPresenterFactory implements Factory<ActiveLandingViewModel> {

	private final Provider<AccountRepository> accountProvider;

	private final Provider<PaymentApi> serviceProvider;

	private final Provider<CustomerStateFilter> repositoryProvider;

	private final Provider<ServiceConfig> configProvider;

	private final Provider<AccountLandingHomeServiceStatusMapper> statusMapperProvider;

	private final Provider<ActivityTokenSource> analyticsProvider;

	private final Provider<NumberFormat> numberFormatProvider;

	private final Provider<PaymentTypeTextFactory> paymentRouterProvider;

	private final Provider<RemoteConfigRepository> sessionProvider;

	private final Provider<DropInHelper> trackerProvider;

	private final Provider<SignOutManager> flagProvider;

	private final Provider<ClipboardManager> clipboardProvider;

	private final Provider<OrderRepository> mapperProvider;

	private final Provider<GroupClient> navigatorProvider;

	private final Provider<SignupConfig> flowProvider;

	private final Provider<NAFFlowService> flowRepositoryProvider;

	private final Provider<Context> contextProvider;

	/**
	 * Only stores the references and calls get() on none of them. No argument is checked for null,
	 * so a null only fails later, inside get().
	 */
	public AccountLandingPresenterFactory(Provider<AccountRepository> accountProvider,
																				Provider<PaymentApi> serviceProvider,
																				Provider<CustomerStateFilter> repositoryProvider,
																				Provider<ServiceConfig> configProvider,
																				Provider<AccountLandingHomeServiceStatusMapper> statusMapperProvider,
																				Provider<ActivityTokenSource> analyticsProvider,
																				Provider<NumberFormat> numberFormatProvider,
																				Provider<PaymentTypeTextFactory> paymentRouterProvider,
																				Provider<RemoteConfigRepository> sessionProvider,
																				Provider<DropInHelper> trackerProvider,
																				Provider<SignOutManager> flagProvider,
																				Provider<ClipboardManager> clipboardProvider,
																				Provider<OrderRepository> mapperProvider,
																				Provider<GroupClient> navigatorProvider,
																				Provider<SignupConfig> flowProvider,
																				Provider<NAFFlowService> flowRepositoryProvider,
																				Provider<Context> contextProvider) {
		this.accountProvider = accountProvider;
		this.serviceProvider = serviceProvider;
		this.repositoryProvider = repositoryProvider;
		this.configProvider = configProvider;
		this.statusMapperProvider = statusMapperProvider;
		this.analyticsProvider = analyticsProvider;
		this.numberFormatProvider = numberFormatProvider;
		this.paymentRouterProvider = paymentRouterProvider;
		this.sessionProvider = sessionProvider;
		this.trackerProvider = trackerProvider;
		this.flagProvider = flagProvider;
		this.clipboardProvider = clipboardProvider;
		this.mapperProvider = mapperProvider;
		this.navigatorProvider = navigatorProvider;
		this.flowProvider = flowProvider;
		this.flowRepositoryProvider = flowRepositoryProvider;
		this.contextProvider = contextProvider;
	}

	@Override
	public ActiveLandingViewModel get() {
		// Each call returns a new instance and calls get() on every held object again. The
		// argument order follows the ActiveLandingViewModel constructor, and the Context is not
		// part of it.
		ActiveLandingViewModel instance = new ActiveLandingViewModel(accountProvider.get(),
				serviceProvider.get(),
				repositoryProvider.get(),
				configProvider.get(),
				statusMapperProvider.get(),
				analyticsProvider.get(),
				numberFormatProvider.get(),
				paymentRouterProvider.get(),
				sessionProvider.get(),
				trackerProvider.get(),
				flagProvider.get(),
				clipboardProvider.get(),
				mapperProvider.get(),
				navigatorProvider.get(),
				flowProvider.get(),
				flowRepositoryProvider.get());
		// The Context is applied only after the constructor returns, so the constructor cannot use
		// it. It is applied before the return, so every caller gets an instance that has already
		// gone through injectContext.
		ContextInjector.injectContext(instance, contextProvider.get());
		return instance;
	}

	/**
	 * Static counterpart of the constructor. It takes the same seventeen arguments in the same
	 * order and adds no checks of its own.
	 */
	public static AccountLandingPresenterFactory create(Provider<AccountRepository> accountProvider,
																											Provider<PaymentApi> serviceProvider,
																											Provider<CustomerStateFilter> repositoryProvider,
																											Provider<ServiceConfig> configProvider,
																											Provider<AccountLandingHomeServiceStatusMapper> statusMapperProvider,
																											Provider<ActivityTokenSource> analyticsProvider,
																											Provider<NumberFormat> numberFormatProvider,
																											Provider<PaymentTypeTextFactory> paymentRouterProvider,
																											Provider<RemoteConfigRepository> sessionProvider,
																											Provider<DropInHelper> trackerProvider,
																											Provider<SignOutManager> flagProvider,
																											Provider<ClipboardManager> clipboardProvider,
																											Provider<OrderRepository> mapperProvider,
																											Provider<GroupClient> navigatorProvider,
																											Provider<SignupConfig> flowProvider,
																											Provider<NAFFlowService> flowRepositoryProvider,
																											Provider<Context> contextProvider) {
		return new AccountLandingPresenterFactory(accountProvider,
				serviceProvider,
				repositoryProvider,
				configProvider,
				statusMapperProvider,
				analyticsProvider,
				numberFormatProvider,
				paymentRouterProvider,
				sessionProvider,
				trackerProvider,
				flagProvider,
				clipboardProvider,
				mapperProvider,
				navigatorProvider,
				flowProvider,
				flowRepositoryProvider,
				contextProvider);
	}
}
