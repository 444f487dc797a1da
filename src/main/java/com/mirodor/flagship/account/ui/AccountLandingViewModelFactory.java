/*
 * Produces an AccountViewModel2 on demand for Dagger through the Factory interface. Nineteen
 * providers are stored by the constructor or by the static create(). Each get() calls eighteen of
 * them once and feeds the results positionally into the AccountViewModel2 constructor. It then
 * passes the new object and the Context from the last provider to ContextInjector.injectContext
 * before returning it. Since nothing is resolved when the factory is built, a failing dependency
 * surfaces only when get() is called.
 */
package com.mirodor.flagship.account.ui;

import android.content.ClipboardManager;
import android.content.Context;

import account.impl.AccountRepository;
import account.impl.AccountService;
import account.impl.AccountStateSource;
import account.impl.CustomerStateFilter;
import app.payment.dropin.ActivityTokenSource;
import app.payment.dropin.DropInHelper;
import app.payment.service.PaymentApi;
import com.mirodor.flagship.account.model.AccountLandingHomeServiceStatusMapper;
import com.mirodor.flagship.core.auth.SignOutManager;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.factories.EmailValidator;
import com.mirodor.flagship.core.factories.NameValidator;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.u.providers.StringSource;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.text.NumberFormat;

/**
 * As a dagger.internal.Factory, this class can be held by the framework as a Provider of
 * AccountViewModel2, and every get() builds a separate instance.
 */
public final class AccountLandingViewModelFactory implements Factory<AccountViewModel2> {

	private final Provider<AccountRepository> accountProvider;

	private final Provider<PaymentApi> paymentApiProvider;

	private final Provider<StringSource> stringSourceProvider;

	private final Provider<CustomerStateFilter> customerStateFilterProvider;

	private final Provider<ServiceConfig> configProvider;

	private final Provider<AccountLandingHomeServiceStatusMapper> statusMapperProvider;

	private final Provider<ActivityTokenSource> activityTokenSourceProvider;

	private final Provider<NumberFormat> numberFormatProvider;

	private final Provider<PaymentTypeTextFactory> paymentTypeTextFactoryProvider;

	private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

	private final Provider<DropInHelper> dropInHelperProvider;

	private final Provider<AccountStateSource> accountStateProvider;

	private final Provider<SignOutManager> signOutManagerProvider;

	private final Provider<ClipboardManager> clipboardProvider;

	private final Provider<AccountInfoTransformerFactory> accountInfoTransformerFactoryProvider;

	private final Provider<EmailValidator> emailValidatorProvider;

	private final Provider<NameValidator> nameValidatorProvider;
    /**
     * Last of the constructor-bound providers, directly before the Context provider. Its position
     * in both signatures and in the AccountViewModel2 call must stay aligned.
     */
    private final Provider<AccountService> accountServiceProvider;
	/**
	 * Never passed to the AccountViewModel2 constructor. Its value goes only to ContextInjector
	 * once the instance has been built.
	 */
	private final Provider<Context> contextProvider;

	/**
	 * Only assigns the nineteen providers to fields and does not call any of them. A null provider
	 * is not rejected here and would throw only once get() dereferences it.
	 */
	public AccountLandingViewModelFactory(Provider<AccountRepository> accountProvider,
																				Provider<PaymentApi> paymentApiProvider,
																				Provider<StringSource> stringSourceProvider,
																				Provider<CustomerStateFilter> customerStateFilterProvider,
																				Provider<ServiceConfig> configProvider,
																				Provider<AccountLandingHomeServiceStatusMapper> statusMapperProvider,
																				Provider<ActivityTokenSource> activityTokenSourceProvider,
																				Provider<NumberFormat> numberFormatProvider,
																				Provider<PaymentTypeTextFactory> paymentTypeTextFactoryProvider,
																				Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
																				Provider<DropInHelper> dropInHelperProvider,
																				Provider<AccountStateSource> accountStateProvider,
																				Provider<SignOutManager> signOutManagerProvider,
																				Provider<ClipboardManager> clipboardProvider,
																				Provider<AccountInfoTransformerFactory> accountInfoTransformerFactoryProvider,
																				Provider<EmailValidator> emailValidatorProvider,
																				Provider<NameValidator> nameValidatorProvider,
                                        Provider<AccountService> accountServiceProvider,
																				Provider<Context> contextProvider) {
		this.accountProvider = accountProvider;
		this.paymentApiProvider = paymentApiProvider;
		this.stringSourceProvider = stringSourceProvider;
		this.customerStateFilterProvider = customerStateFilterProvider;
		this.configProvider = configProvider;
		this.statusMapperProvider = statusMapperProvider;
		this.activityTokenSourceProvider = activityTokenSourceProvider;
		this.numberFormatProvider = numberFormatProvider;
		this.paymentTypeTextFactoryProvider = paymentTypeTextFactoryProvider;
		this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
		this.dropInHelperProvider = dropInHelperProvider;
		this.accountStateProvider = accountStateProvider;
		this.signOutManagerProvider = signOutManagerProvider;
		this.clipboardProvider = clipboardProvider;
		this.accountInfoTransformerFactoryProvider = accountInfoTransformerFactoryProvider;
		this.emailValidatorProvider = emailValidatorProvider;
		this.nameValidatorProvider = nameValidatorProvider;
    this.accountServiceProvider = accountServiceProvider;
		this.contextProvider = contextProvider;
	}

	/**
	 * Asks each provider for a value once per invocation, top to bottom. If one throws, the view
	 * model is never constructed and no Context is applied.
	 */
	@Override
	public AccountViewModel2 get() {
		// The eighteen arguments are positional. Since several are unrelated services of distinct
		// types, their order must mirror the AccountViewModel2 constructor exactly. Any new
		// dependency has to be added to the field list, both signatures and this call in the same
		// position.
		AccountViewModel2 instance = new AccountViewModel2(accountProvider.get(),
				paymentApiProvider.get(),
				stringSourceProvider.get(),
				customerStateFilterProvider.get(),
				configProvider.get(),
				statusMapperProvider.get(),
				activityTokenSourceProvider.get(),
				numberFormatProvider.get(),
				paymentTypeTextFactoryProvider.get(),
				remoteConfigRepositoryProvider.get(),
				dropInHelperProvider.get(),
				accountStateProvider.get(),
				signOutManagerProvider.get(),
				clipboardProvider.get(),
				accountInfoTransformerFactoryProvider.get(),
				emailValidatorProvider.get(),
				nameValidatorProvider.get(),
        accountServiceProvider.get());
		// Happens strictly after construction, so the AccountViewModel2 constructor runs before
		// this Context is handed over. contextProvider.get() is called anew on each get(), with no
		// caching in this factory.
		ContextInjector.injectContext(instance, contextProvider.get());
		return instance;
	}

	/**
	 * Static equivalent of the constructor, taking the same nineteen providers in the same order.
	 * Each call returns a new factory without touching any provider.
	 */
	public static AccountLandingViewModelFactory create(Provider<AccountRepository> accountProvider,
																											Provider<PaymentApi> paymentApiProvider,
																											Provider<StringSource> stringSourceProvider,
																											Provider<CustomerStateFilter> customerStateFilterProvider,
																											Provider<ServiceConfig> configProvider,
																											Provider<AccountLandingHomeServiceStatusMapper> statusMapperProvider,
																											Provider<ActivityTokenSource> activityTokenSourceProvider,
																											Provider<NumberFormat> numberFormatProvider,
																											Provider<PaymentTypeTextFactory> paymentTypeTextFactoryProvider,
																											Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
																											Provider<DropInHelper> dropInHelperProvider,
																											Provider<AccountStateSource> accountStateProvider,
																											Provider<SignOutManager> signOutManagerProvider,
																											Provider<ClipboardManager> clipboardProvider,
																											Provider<AccountInfoTransformerFactory> accountInfoTransformerFactoryProvider,
																											Provider<EmailValidator> emailValidatorProvider,
																											Provider<NameValidator> nameValidatorProvider,
                                                      Provider<AccountService> accountServiceProvider,
																											Provider<Context> contextProvider) {
		return new AccountLandingViewModelFactory(accountProvider,
				paymentApiProvider,
				stringSourceProvider,
				customerStateFilterProvider,
				configProvider,
				statusMapperProvider,
				activityTokenSourceProvider,
				numberFormatProvider,
				paymentTypeTextFactoryProvider,
				remoteConfigRepositoryProvider,
				dropInHelperProvider,
				accountStateProvider,
				signOutManagerProvider,
				clipboardProvider,
				accountInfoTransformerFactoryProvider,
				emailValidatorProvider,
				nameValidatorProvider,
        accountServiceProvider,
				contextProvider);
	}
}
