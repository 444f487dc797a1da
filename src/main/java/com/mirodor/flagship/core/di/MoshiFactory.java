/*
 * Dagger factory that builds the Moshi instance from eleven adapter groups. It holds a
 * ProvidersModule and one Provider per adapter group. Each get() pulls one object from every
 * provider and passes all eleven, in a fixed order, to ProvidersModule.provideMoshi through the
 * static provideMoshi helper. That helper rejects a null result. The constructor and create take
 * the same arguments in the same order, so adding an adapter group means changing all four
 * signatures together.
 */
package com.mirodor.flagship.core.di;

import com.squareup.moshi.Moshi;
import com.mirodor.flagship.account.model.AccountAdapters;
import com.mirodor.flagship.account.model.ReferralAdapters;
import com.mirodor.flagship.core.appconfig.model.AppConfigAdapters;
import com.mirodor.flagship.core.cart.model.CartAdapters;
import com.mirodor.flagship.core.model.ApiErrorAdapters;
import com.mirodor.flagship.core.products.model.ProductAdapters;
import com.mirodor.flagship.device.model.DeviceConditionsAdapters;
import com.mirodor.flagship.flow.model.FlowAdapter;
import com.mirodor.flagship.order.model.OrderAdapter;
import com.mirodor.flagship.payment.model.PaymentAdapter;
import com.mirodor.flagship.salesforce.model.KnowledgeAuthAdapters;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MoshiFactory implements Factory<Moshi> {
  /**
   * The module whose provideMoshi method assembles the Moshi instance from the resolved adapter
   * objects.
   */
  private final ProvidersModule module;

  /**
   * This and the adapter providers below are queried afresh on every get() call, never at
   * construction.
   */
  private final Provider<AppConfigAdapters> appConfigAdaptersProvider;

  private final Provider<PaymentAdapter> paymentAdapterProvider;

  private final Provider<ProductAdapters> productAdaptersProvider;

  private final Provider<CartAdapters> cartAdaptersProvider;

  private final Provider<AccountAdapters> accountAdaptersProvider;

  private final Provider<KnowledgeAuthAdapters> knowledgeAuthAdaptersProvider;

  private final Provider<ApiErrorAdapters> apiErrorAdaptersProvider;

  private final Provider<ReferralAdapters> referralAdaptersProvider;

  private final Provider<OrderAdapter> orderAdapterProvider;

  private final Provider<FlowAdapter> flowAdapterProvider;

  private final Provider<DeviceConditionsAdapters> deviceConditionsAdaptersProvider;

  /**
   * The constructor only stores references; no provider is asked for a value until get() runs.
   */
  public MoshiFactory(
      ProvidersModule module,
      Provider<AppConfigAdapters> appConfigAdaptersProvider,
      Provider<PaymentAdapter> paymentAdapterProvider,
      Provider<ProductAdapters> productAdaptersProvider,
      Provider<CartAdapters> cartAdaptersProvider,
      Provider<AccountAdapters> accountAdaptersProvider,
      Provider<KnowledgeAuthAdapters> knowledgeAuthAdaptersProvider,
      Provider<ApiErrorAdapters> apiErrorAdaptersProvider,
      Provider<ReferralAdapters> referralAdaptersProvider,
      Provider<OrderAdapter> orderAdapterProvider,
      Provider<FlowAdapter> flowAdapterProvider,
      Provider<DeviceConditionsAdapters> deviceConditionsAdaptersProvider) {
    this.module = module;
    this.appConfigAdaptersProvider = appConfigAdaptersProvider;
    this.paymentAdapterProvider = paymentAdapterProvider;
    this.productAdaptersProvider = productAdaptersProvider;
    this.cartAdaptersProvider = cartAdaptersProvider;
    this.accountAdaptersProvider = accountAdaptersProvider;
    this.knowledgeAuthAdaptersProvider = knowledgeAuthAdaptersProvider;
    this.apiErrorAdaptersProvider = apiErrorAdaptersProvider;
    this.referralAdaptersProvider = referralAdaptersProvider;
    this.orderAdapterProvider = orderAdapterProvider;
    this.flowAdapterProvider = flowAdapterProvider;
    this.deviceConditionsAdaptersProvider = deviceConditionsAdaptersProvider;
  }

  @Override
  public Moshi get() {
    // Argument order follows the helper's parameters: app config, payment, product, cart, account,
    // knowledge auth, API error, referral, order, flow, device conditions. Every parameter has a
    // distinct type, so a misordered argument fails to compile rather than silently swapping
    // adapters. The factory keeps no Moshi of its own, so each call reaches the module again.
    return provideMoshi(module, appConfigAdaptersProvider.get(), paymentAdapterProvider.get(), productAdaptersProvider.get(), cartAdaptersProvider.get(), accountAdaptersProvider.get(), knowledgeAuthAdaptersProvider.get(), apiErrorAdaptersProvider.get(), referralAdaptersProvider.get(), orderAdapterProvider.get(), flowAdapterProvider.get(), deviceConditionsAdaptersProvider.get());
  }

  /**
   * Static entry point with the constructor's exact parameter list; it simply wraps new.
   */
  public static MoshiFactory create(
      ProvidersModule module,
      Provider<AppConfigAdapters> appConfigAdaptersProvider,
      Provider<PaymentAdapter> paymentAdapterProvider,
      Provider<ProductAdapters> productAdaptersProvider,
      Provider<CartAdapters> cartAdaptersProvider,
      Provider<AccountAdapters> accountAdaptersProvider,
      Provider<KnowledgeAuthAdapters> knowledgeAuthAdaptersProvider,
      Provider<ApiErrorAdapters> apiErrorAdaptersProvider,
      Provider<ReferralAdapters> referralAdaptersProvider,
      Provider<OrderAdapter> orderAdapterProvider,
      Provider<FlowAdapter> flowAdapterProvider,
      Provider<DeviceConditionsAdapters> deviceConditionsAdaptersProvider) {
    return new MoshiFactory(module, appConfigAdaptersProvider, paymentAdapterProvider, productAdaptersProvider, cartAdaptersProvider, accountAdaptersProvider, knowledgeAuthAdaptersProvider, apiErrorAdaptersProvider, referralAdaptersProvider, orderAdapterProvider, flowAdapterProvider, deviceConditionsAdaptersProvider);
  }

  /**
   * Static form of the provision step. It takes already resolved adapter objects instead of
   * providers, so it runs without a MoshiFactory instance.
   */
  public static Moshi provideMoshi(ProvidersModule instance, AppConfigAdapters appConfigAdapters,
      PaymentAdapter paymentAdapter, ProductAdapters productAdapters, CartAdapters cartAdapters,
      AccountAdapters accountAdapters, KnowledgeAuthAdapters knowledgeAuthAdapters,
      ApiErrorAdapters apiErrorAdapters, ReferralAdapters referralAdapters,
      OrderAdapter orderAdapter, FlowAdapter flowAdapter,
      DeviceConditionsAdapters deviceConditionsAdapters) {
    // If the module returns null, this throws a NullPointerException with this message, so callers
    // never receive a null Moshi.
    return Preconditions.checkNotNull(instance.provideMoshi(appConfigAdapters, paymentAdapter, productAdapters, cartAdapters, accountAdapters, knowledgeAuthAdapters, apiErrorAdapters, referralAdapters, orderAdapter, flowAdapter, deviceConditionsAdapters), "Cannot return null from a non-@Nullable @Provides method");
  }
}
