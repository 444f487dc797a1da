/*
 * Produces ProspectiveShoppingLandingViewModel instances for Dagger. Four providers feed the
 * constructor inside get(): NAFFlowService, DropInHelper, OmniscriptNavigator and
 * LandingActivityNavigator. A fifth supplies the Context given to ContextInjector once the object
 * exists. Construction and create() just store the providers. Every get() call looks each one up
 * again and returns a newly built view model.
 */
package com.mirodor.flagship.shop.landing;

import android.content.Context;

import app.cart.OmniscriptNavigator;
import app.account.navigation.LandingActivityNavigator;
import app.payment.dropin.DropInHelper;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class LandingFactory implements Factory<ProspectiveShoppingLandingViewModel> {
  private final Provider<NAFFlowService> flowRepositoryProvider;

  private final Provider<DropInHelper> dropInHelperProvider;

  private final Provider<OmniscriptNavigator> omniscriptNavigatorProvider;

  private final Provider<LandingActivityNavigator> landingActivityNavigatorProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the five providers; resolving them is deferred until get() so each view model
   * receives whatever the bindings yield at that moment.
   */
  public LandingFactory(Provider<NAFFlowService> flowRepositoryProvider, Provider<DropInHelper> dropInHelperProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<LandingActivityNavigator> landingActivityNavigatorProvider,
      Provider<Context> contextProvider) {
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.dropInHelperProvider = dropInHelperProvider;
    this.omniscriptNavigatorProvider = omniscriptNavigatorProvider;
    this.landingActivityNavigatorProvider = landingActivityNavigatorProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static form of the constructor taking the same five providers in the same order.
   */
  public static LandingFactory create(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<DropInHelper> dropInHelperProvider, Provider<OmniscriptNavigator> omniscriptNavigatorProvider,
      Provider<LandingActivityNavigator> landingActivityNavigatorProvider, Provider<Context> contextProvider) {
    return new LandingFactory(flowRepositoryProvider, dropInHelperProvider, omniscriptNavigatorProvider, landingActivityNavigatorProvider, contextProvider);
  }

  @Override
  public ProspectiveShoppingLandingViewModel get() {
    // Arguments follow the constructor's order: flow service, drop-in helper, navigator, landing
    // activity navigator. The types are all distinct, so a misordering fails to compile.
    ProspectiveShoppingLandingViewModel instance = new ProspectiveShoppingLandingViewModel(flowRepositoryProvider.get(), dropInHelperProvider.get(), omniscriptNavigatorProvider.get(), landingActivityNavigatorProvider.get());
    // Supplies the Context after construction through ContextInjector rather than as a constructor
    // argument.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
