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
     * The context field is declared first, but the constructor and create() take it as the last
     * parameter. It never reaches the view model's constructor.
     */
    private final Provider<Context> context;

    private final Provider<AccountRepository> cartRepository;

    private final Provider<DropInHelper> clientProvider;

    private final Provider<PaymentTypeTextFactory> paymentUi;

    private final Provider<PortNumberDataSource> checkoutFlow;

    private final Provider<CartRepository> billingService;

    private final Provider<StringSource> uiNavigator;

    private final Provider<AccountStateSource> cartCache;

    private final Provider<PaymentApi> orderRepository;

    private final Provider<PaymentStatusSource> cartStore;

    private final Provider<ActivityTokenSource> apiClient;

    private final Provider<ServiceConfig> networkMonitor;

    private final Provider<SimStateChecker> deviceRepository;

    private final Provider<SignOutManager> featureFlags;

    private final Provider<ActivationStore> deviceCache;

    private final Provider<PhoneNumberTransformerFactory> accountView;

    private final Provider<NameValidator> priceService;

    private final Provider<EmailValidator> priceFormatter;

    private final Provider<RemoteConfigRepository> subscriptionService;

    private final Provider<AccountInfoTransformerFactory> accountPresenter;

    private final Provider<PaymentAdapter> paymentAdapter;

    private final Provider<OrderRepository> promoService;

    private final Provider<SignupConfig> rewardsService;

    private final Provider<ConfigSource> eventTracker;

    /**
     * create() forwards its arguments in this same order, with context last. Keep the two
     * signatures aligned when adding or removing a dependency.
     */
    public PresenterFactory(Provider<AccountRepository> cartRepository, Provider<DropInHelper> clientProvider, Provider<PaymentTypeTextFactory> paymentUi, Provider<PortNumberDataSource> checkoutFlow, Provider<CartRepository> billingService, Provider<StringSource> uiNavigator, Provider<AccountStateSource> cartCache, Provider<PaymentApi> orderRepository, Provider<PaymentStatusSource> cartStore, Provider<ActivityTokenSource> apiClient, Provider<ServiceConfig> networkMonitor, Provider<SimStateChecker> deviceRepository, Provider<SignOutManager> featureFlags, Provider<ActivationStore> deviceCache, Provider<PhoneNumberTransformerFactory> accountView, Provider<NameValidator> priceService, Provider<EmailValidator> priceFormatter, Provider<RemoteConfigRepository> subscriptionService, Provider<AccountInfoTransformerFactory> accountPresenter, Provider<PaymentAdapter> paymentAdapter, Provider<OrderRepository> promoService, Provider<SignupConfig> rewardsService, Provider<ConfigSource> eventTracker, Provider<Context> context) {
        this.cartRepository = cartRepository;
        this.clientProvider = clientProvider;
        this.paymentUi = paymentUi;
        this.checkoutFlow = checkoutFlow;
        this.billingService = billingService;
        this.uiNavigator = uiNavigator;
        this.cartCache = cartCache;
        this.orderRepository = orderRepository;
        this.cartStore = cartStore;
        this.apiClient = apiClient;
        this.networkMonitor = networkMonitor;
        this.deviceRepository = deviceRepository;
        this.featureFlags = featureFlags;
        this.deviceCache = deviceCache;
        this.accountView = accountView;
        this.priceService = priceService;
        this.priceFormatter = priceFormatter;
        this.subscriptionService = subscriptionService;
        this.accountPresenter = accountPresenter;
        this.paymentAdapter = paymentAdapter;
        this.promoService = promoService;
        this.rewardsService = rewardsService;
        this.eventTracker = eventTracker;
        this.context = context;
    }

    public static PresenterFactory create(Provider<AccountRepository> cartRepository, Provider<DropInHelper> clientProvider, Provider<PaymentTypeTextFactory> paymentUi, Provider<PortNumberDataSource> checkoutFlow, Provider<CartRepository> billingService, Provider<StringSource> uiNavigator, Provider<AccountStateSource> cartCache, Provider<PaymentApi> orderRepository, Provider<PaymentStatusSource> cartStore, Provider<ActivityTokenSource> apiClient, Provider<ServiceConfig> networkMonitor, Provider<SimStateChecker> deviceRepository, Provider<SignOutManager> featureFlags, Provider<ActivationStore> deviceCache, Provider<PhoneNumberTransformerFactory> accountView, Provider<NameValidator> priceService, Provider<EmailValidator> priceFormatter, Provider<RemoteConfigRepository> subscriptionService, Provider<AccountInfoTransformerFactory> accountPresenter, Provider<PaymentAdapter> paymentAdapter, Provider<OrderRepository> promoService, Provider<SignupConfig> rewardsService, Provider<ConfigSource> eventTracker, Provider<Context> context) {
        return new PresenterFactory(cartRepository, clientProvider, paymentUi, checkoutFlow, billingService, uiNavigator, cartCache, orderRepository, cartStore, apiClient, networkMonitor, deviceRepository, featureFlags, deviceCache, accountView, priceService, priceFormatter, subscriptionService, accountPresenter, paymentAdapter, promoService, rewardsService, eventTracker, context);
    }

    @Override
    public PreactiveHomeViewModel get() {
        // Arguments are positional, so their order must follow the view model's constructor. Match
        // each field by its declared type, not its name; for example, orderRepository holds the
        // PaymentApi and cartRepository holds the AccountRepository.
        PreactiveHomeViewModel viewModel = new PreactiveHomeViewModel(cartRepository.get(), clientProvider.get(), paymentUi.get(), checkoutFlow.get(), billingService.get(), uiNavigator.get(), cartCache.get(), orderRepository.get(), cartStore.get(), apiClient.get(), networkMonitor.get(), deviceRepository.get(), featureFlags.get(), deviceCache.get(), accountView.get(), priceService.get(), priceFormatter.get(), subscriptionService.get(), accountPresenter.get(), paymentAdapter.get(), promoService.get(), rewardsService.get(), eventTracker.get());
        // The context is injected only after construction. The constructor, and anything it
        // starts, cannot rely on this injected context.
        ContextInjector.injectContext(viewModel, context.get());
        return viewModel;
    }
}
