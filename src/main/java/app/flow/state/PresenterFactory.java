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

import d.b.e_2;
import h.a.a;

/**
 * Builds a new PreActiveChecklistViewModel on every get() call. It passes 23 dependencies to the
 * constructor and injects a context afterwards. Every dependency is read fresh on each call, and
 * nothing is cached.
 */
public final class PresenterFactory implements e_2<PreActiveChecklistViewModel> {
    /**
     * The context field is declared first, but the constructor and create() take it as the last
     * parameter. It never reaches the view model's constructor.
     */
    private final a<Context> context;

    private final a<AccountRepository> cartRepository;

    private final a<DropInHelper> clientProvider;

    private final a<PaymentTypeTextFactory> paymentUi;

    private final a<PortNumberDataSource> checkoutFlow;

    private final a<CartRepository> billingService;

    private final a<StringSource> uiNavigator;

    private final a<AccountStateSource> cartCache;

    private final a<PaymentApi> orderRepository;

    private final a<PaymentStatusSource> cartStore;

    private final a<ActivityTokenSource> apiClient;

    private final a<ServiceConfig> networkMonitor;

    private final a<SimStateChecker> deviceRepository;

    private final a<SignOutManager> featureFlags;

    private final a<ActivationStore> deviceCache;

    private final a<PhoneNumberTransformerFactory> accountView;

    private final a<NameValidator> priceService;

    private final a<EmailValidator> priceFormatter;

    private final a<RemoteConfigRepository> subscriptionService;

    private final a<AccountInfoTransformerFactory> accountPresenter;

    private final a<PaymentAdapter> paymentAdapter;

    private final a<OrderRepository> promoService;

    private final a<SignupConfig> rewardsService;

    private final a<ConfigSource> eventTracker;

    /**
     * create() forwards its arguments in this same order, with context last. Keep the two
     * signatures aligned when adding or removing a dependency.
     */
    public PresenterFactory(a<AccountRepository> cartRepository, a<DropInHelper> clientProvider, a<PaymentTypeTextFactory> paymentUi, a<PortNumberDataSource> checkoutFlow, a<CartRepository> billingService, a<StringSource> uiNavigator, a<AccountStateSource> cartCache, a<PaymentApi> orderRepository, a<PaymentStatusSource> cartStore, a<ActivityTokenSource> apiClient, a<ServiceConfig> networkMonitor, a<SimStateChecker> deviceRepository, a<SignOutManager> featureFlags, a<ActivationStore> deviceCache, a<PhoneNumberTransformerFactory> accountView, a<NameValidator> priceService, a<EmailValidator> priceFormatter, a<RemoteConfigRepository> subscriptionService, a<AccountInfoTransformerFactory> accountPresenter, a<PaymentAdapter> paymentAdapter, a<OrderRepository> promoService, a<SignupConfig> rewardsService, a<ConfigSource> eventTracker, a<Context> context) {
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

    public static PresenterFactory create(a<AccountRepository> cartRepository, a<DropInHelper> clientProvider, a<PaymentTypeTextFactory> paymentUi, a<PortNumberDataSource> checkoutFlow, a<CartRepository> billingService, a<StringSource> uiNavigator, a<AccountStateSource> cartCache, a<PaymentApi> orderRepository, a<PaymentStatusSource> cartStore, a<ActivityTokenSource> apiClient, a<ServiceConfig> networkMonitor, a<SimStateChecker> deviceRepository, a<SignOutManager> featureFlags, a<ActivationStore> deviceCache, a<PhoneNumberTransformerFactory> accountView, a<NameValidator> priceService, a<EmailValidator> priceFormatter, a<RemoteConfigRepository> subscriptionService, a<AccountInfoTransformerFactory> accountPresenter, a<PaymentAdapter> paymentAdapter, a<OrderRepository> promoService, a<SignupConfig> rewardsService, a<ConfigSource> eventTracker, a<Context> context) {
        return new PresenterFactory(cartRepository, clientProvider, paymentUi, checkoutFlow, billingService, uiNavigator, cartCache, orderRepository, cartStore, apiClient, networkMonitor, deviceRepository, featureFlags, deviceCache, accountView, priceService, priceFormatter, subscriptionService, accountPresenter, paymentAdapter, promoService, rewardsService, eventTracker, context);
    }

    @Override
    public PreActiveChecklistViewModel get() {
        // Arguments are positional, so their order must follow the view model's constructor. Match
        // each field by its declared type, not its name; for example, orderRepository holds the
        // PaymentApi and cartRepository holds the AccountRepository.
        PreActiveChecklistViewModel viewModel = new PreActiveChecklistViewModel(cartRepository.get(), clientProvider.get(), paymentUi.get(), checkoutFlow.get(), billingService.get(), uiNavigator.get(), cartCache.get(), orderRepository.get(), cartStore.get(), apiClient.get(), networkMonitor.get(), deviceRepository.get(), featureFlags.get(), deviceCache.get(), accountView.get(), priceService.get(), priceFormatter.get(), subscriptionService.get(), accountPresenter.get(), paymentAdapter.get(), promoService.get(), rewardsService.get(), eventTracker.get());
        // The context is injected only after construction. The constructor, and anything it
        // starts, cannot rely on this injected context.
        ContextInjector.injectContext(viewModel, context.get());
        return viewModel;
    }
}
