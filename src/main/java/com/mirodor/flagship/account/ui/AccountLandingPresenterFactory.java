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

import d.b.e_2;
import h.a.a;

import java.text.NumberFormat;

/**
 * Builds an ActiveLandingViewModel from seventeen held objects. Sixteen go to its constructor; the
 * Context is applied afterwards through ContextInjector.
 */
public final class AccountLandingPresenterFactory implements e_2<ActiveLandingViewModel> {

	private final a<AccountRepository> accountProvider;

	private final a<PaymentApi> serviceProvider;

	private final a<CustomerStateFilter> repositoryProvider;

	private final a<ServiceConfig> configProvider;

	private final a<AccountLandingHomeServiceStatusMapper> statusMapperProvider;

	private final a<ActivityTokenSource> analyticsProvider;

	private final a<NumberFormat> numberFormatProvider;

	private final a<PaymentTypeTextFactory> paymentRouterProvider;

	private final a<RemoteConfigRepository> sessionProvider;

	private final a<DropInHelper> trackerProvider;

	private final a<SignOutManager> flagProvider;

	private final a<ClipboardManager> clipboardProvider;

	private final a<OrderRepository> mapperProvider;

	private final a<GroupClient> navigatorProvider;

	private final a<SignupConfig> flowProvider;

	private final a<NAFFlowService> flowRepositoryProvider;

	private final a<Context> contextProvider;

	/**
	 * Only stores the references and calls get() on none of them. No argument is checked for null,
	 * so a null only fails later, inside get().
	 */
	public AccountLandingPresenterFactory(a<AccountRepository> accountProvider,
																				a<PaymentApi> serviceProvider,
																				a<CustomerStateFilter> repositoryProvider,
																				a<ServiceConfig> configProvider,
																				a<AccountLandingHomeServiceStatusMapper> statusMapperProvider,
																				a<ActivityTokenSource> analyticsProvider,
																				a<NumberFormat> numberFormatProvider,
																				a<PaymentTypeTextFactory> paymentRouterProvider,
																				a<RemoteConfigRepository> sessionProvider,
																				a<DropInHelper> trackerProvider,
																				a<SignOutManager> flagProvider,
																				a<ClipboardManager> clipboardProvider,
																				a<OrderRepository> mapperProvider,
																				a<GroupClient> navigatorProvider,
																				a<SignupConfig> flowProvider,
																				a<NAFFlowService> flowRepositoryProvider,
																				a<Context> contextProvider) {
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
	public static AccountLandingPresenterFactory create(a<AccountRepository> accountProvider,
																											a<PaymentApi> serviceProvider,
																											a<CustomerStateFilter> repositoryProvider,
																											a<ServiceConfig> configProvider,
																											a<AccountLandingHomeServiceStatusMapper> statusMapperProvider,
																											a<ActivityTokenSource> analyticsProvider,
																											a<NumberFormat> numberFormatProvider,
																											a<PaymentTypeTextFactory> paymentRouterProvider,
																											a<RemoteConfigRepository> sessionProvider,
																											a<DropInHelper> trackerProvider,
																											a<SignOutManager> flagProvider,
																											a<ClipboardManager> clipboardProvider,
																											a<OrderRepository> mapperProvider,
																											a<GroupClient> navigatorProvider,
																											a<SignupConfig> flowProvider,
																											a<NAFFlowService> flowRepositoryProvider,
																											a<Context> contextProvider) {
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
