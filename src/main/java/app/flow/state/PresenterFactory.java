/*
 * Builds the preactive home view model for dependency injection. The constructor or create()
 * stores 24 providers. Each get() pulls one value from 23 of them, in a fixed order, for the view
 * model's constructor, and pulls the 24th, the context, for a follow-up ContextInjector call. Data
 * flows one way, from the providers into the new instance. The factory keeps no state besides the
 * providers and does not touch the view model again after returning it.
 */
package app.flow.state;

import android.content.Context;

import account.impl.AccountRepository;
import account.impl.AccountStateSource;
import account.impl.PaymentStatusSource;

import app.auth.activation.ActivationStore;
import app.device.sim.SimStateChecker;
import app.knowledge.SignupConfig;
import app.order.repository.OrderRepository;
import app.payment.dropin.ActivityTokenSource;
import app.payment.dropin.DropInHelper;
import app.payment.service.PaymentApi;
import app.portnumber.data.PortNumberDataSource;

import com.mirodor.flagship.account.ui.AccountInfoTransformerFactory;
import com.mirodor.flagship.account.ui.PhoneNumberTransformerFactory;
import com.mirodor.flagship.home.ui.PreactiveHomeViewModel;
import com.mirodor.flagship.core.appconfig.local.ConfigSource;
import com.mirodor.flagship.core.auth.SignOutManager;
import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.factories.EmailValidator;
import com.mirodor.flagship.core.factories.NameValidator;
import com.mirodor.flagship.core.u.providers.StringSource;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.payment.model.PaymentAdapter;
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new PreactiveHomeViewModel on every get() call. It passes 23 dependencies to the
 * constructor and injects a context afterwards. Every dependency is read fresh on each call, and
 * nothing is cached.
 */
public final class PresenterFactory implements Factory<PreactiveHomeViewModel> {
    /**
     * Declared first but taken last by the constructor and create(); it never reaches the view
     * model's constructor and is used only for the injection step in get().
     */
    private final Provider<Context> context;

    /**
     * Each of the 23 providers from here to appConfigRepository is called once per get(), in
     * declaration order, which is also the argument order.
     */
    private final Provider<AccountRepository> accountRepository;

    private final Provider<DropInHelper> braintreeManager;

    private final Provider<PaymentTypeTextFactory> paymentMethodTransformerFactory;

    private final Provider<PortNumberDataSource> portRepository;

    private final Provider<CartRepository> cartRepository;

    private final Provider<StringSource> omniscriptRepository;

    private final Provider<AccountStateSource> customerStateRepository;

    private final Provider<PaymentApi> paymentRepository;

    private final Provider<PaymentStatusSource> paymentStatusRepository;

    private final Provider<ActivityTokenSource> braintreeDataCollector;

    private final Provider<ServiceConfig> environmentRepository;

    private final Provider<SimStateChecker> simRepository;

    private final Provider<SignOutManager> signOutManager;

    private final Provider<ActivationStore> activationRepository;

    private final Provider<PhoneNumberTransformerFactory> phoneNumberTransformerFactory;

    private final Provider<NameValidator> nameValidator;

    private final Provider<EmailValidator> emailValidator;

    private final Provider<RemoteConfigRepository> remoteConfigRepository;

    private final Provider<AccountInfoTransformerFactory> accountTransformerFactory;

    private final Provider<PaymentAdapter> paymentAdapter;

    private final Provider<OrderRepository> orderRepository;

    private final Provider<SignupConfig> knowledgeRepository;

    private final Provider<ConfigSource> appConfigRepository;

    /**
     * Parameter order here differs from CoreServiceFactory's: context comes last, after the 23
     * view model dependencies. Callers that build this factory positionally must follow this
     * order. Because all 24 provider types are distinct and generic types are invariant, swapping
     * two arguments fails to compile rather than pairing a field with the wrong provider.
     */
    public PresenterFactory(Provider<AccountRepository> accountRepository, Provider<DropInHelper> braintreeManager, Provider<PaymentTypeTextFactory> paymentMethodTransformerFactory, Provider<PortNumberDataSource> portRepository, Provider<CartRepository> cartRepository, Provider<StringSource> omniscriptRepository, Provider<AccountStateSource> customerStateRepository, Provider<PaymentApi> paymentRepository, Provider<PaymentStatusSource> paymentStatusRepository, Provider<ActivityTokenSource> braintreeDataCollector, Provider<ServiceConfig> environmentRepository, Provider<SimStateChecker> simRepository, Provider<SignOutManager> signOutManager, Provider<ActivationStore> activationRepository, Provider<PhoneNumberTransformerFactory> phoneNumberTransformerFactory, Provider<NameValidator> nameValidator, Provider<EmailValidator> emailValidator, Provider<RemoteConfigRepository> remoteConfigRepository, Provider<AccountInfoTransformerFactory> accountTransformerFactory, Provider<PaymentAdapter> paymentAdapter, Provider<OrderRepository> orderRepository, Provider<SignupConfig> knowledgeRepository, Provider<ConfigSource> appConfigRepository, Provider<Context> context) {
        // No argument is null-checked; a null provider is stored as is and surfaces as a
        // NullPointerException only when get() calls it.
        this.accountRepository = accountRepository;
        this.braintreeManager = braintreeManager;
        this.paymentMethodTransformerFactory = paymentMethodTransformerFactory;
        this.portRepository = portRepository;
        this.cartRepository = cartRepository;
        this.omniscriptRepository = omniscriptRepository;
        this.customerStateRepository = customerStateRepository;
        this.paymentRepository = paymentRepository;
        this.paymentStatusRepository = paymentStatusRepository;
        this.braintreeDataCollector = braintreeDataCollector;
        this.environmentRepository = environmentRepository;
        this.simRepository = simRepository;
        this.signOutManager = signOutManager;
        this.activationRepository = activationRepository;
        this.phoneNumberTransformerFactory = phoneNumberTransformerFactory;
        this.nameValidator = nameValidator;
        this.emailValidator = emailValidator;
        this.remoteConfigRepository = remoteConfigRepository;
        this.accountTransformerFactory = accountTransformerFactory;
        this.paymentAdapter = paymentAdapter;
        this.orderRepository = orderRepository;
        this.knowledgeRepository = knowledgeRepository;
        this.appConfigRepository = appConfigRepository;
        this.context = context;
    }

    /**
     * Takes the same parameters in the same order as the constructor and has the same effect; it
     * returns a new factory on every call, with no caching or validation.
     */
    public static PresenterFactory create(Provider<AccountRepository> accountRepository, Provider<DropInHelper> braintreeManager, Provider<PaymentTypeTextFactory> paymentMethodTransformerFactory, Provider<PortNumberDataSource> portRepository, Provider<CartRepository> cartRepository, Provider<StringSource> omniscriptRepository, Provider<AccountStateSource> customerStateRepository, Provider<PaymentApi> paymentRepository, Provider<PaymentStatusSource> paymentStatusRepository, Provider<ActivityTokenSource> braintreeDataCollector, Provider<ServiceConfig> environmentRepository, Provider<SimStateChecker> simRepository, Provider<SignOutManager> signOutManager, Provider<ActivationStore> activationRepository, Provider<PhoneNumberTransformerFactory> phoneNumberTransformerFactory, Provider<NameValidator> nameValidator, Provider<EmailValidator> emailValidator, Provider<RemoteConfigRepository> remoteConfigRepository, Provider<AccountInfoTransformerFactory> accountTransformerFactory, Provider<PaymentAdapter> paymentAdapter, Provider<OrderRepository> orderRepository, Provider<SignupConfig> knowledgeRepository, Provider<ConfigSource> appConfigRepository, Provider<Context> context) {
        return new PresenterFactory(accountRepository, braintreeManager, paymentMethodTransformerFactory, portRepository, cartRepository, omniscriptRepository, customerStateRepository, paymentRepository, paymentStatusRepository, braintreeDataCollector, environmentRepository, simRepository, signOutManager, activationRepository, phoneNumberTransformerFactory, nameValidator, emailValidator, remoteConfigRepository, accountTransformerFactory, paymentAdapter, orderRepository, knowledgeRepository, appConfigRepository, context);
    }

    /**
     * Java evaluates the 23 arguments left to right, so provider side effects, or an exception
     * from one provider, happen in field order. If portRepository.get() throws, the providers
     * after it are never called and no view model is created. Counting the context, one successful
     * get() makes 24 provider calls.
     */
    @Override
    public PreactiveHomeViewModel get() {
        // Arguments are positional, so their order must follow the view model's constructor. Each
        // field carries the name of the constructor parameter it fills.
        PreactiveHomeViewModel viewModel = new PreactiveHomeViewModel(accountRepository.get(), braintreeManager.get(), paymentMethodTransformerFactory.get(), portRepository.get(), cartRepository.get(), omniscriptRepository.get(), customerStateRepository.get(), paymentRepository.get(), paymentStatusRepository.get(), braintreeDataCollector.get(), environmentRepository.get(), simRepository.get(), signOutManager.get(), activationRepository.get(), phoneNumberTransformerFactory.get(), nameValidator.get(), emailValidator.get(), remoteConfigRepository.get(), accountTransformerFactory.get(), paymentAdapter.get(), orderRepository.get(), knowledgeRepository.get(), appConfigRepository.get());
        // The context provider is asked only after construction succeeds, so a failing constructor
        // leaves it uncalled; ContextInjector receives the already built instance, and that same
        // object is then returned.
        ContextInjector.injectContext(viewModel, context.get());
        return viewModel;
    }
}
