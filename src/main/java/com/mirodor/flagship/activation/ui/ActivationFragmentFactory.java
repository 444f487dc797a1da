/*
 * Builds LandingRoutingViewModel instances for a Dagger Factory. Each get() takes a navigator from
 * the first provider and passes it to the constructor. It then hands the new instance and a
 * Context from the second provider to ContextInjector. Nothing is cached, so every call returns a
 * fresh view model.
 */
package com.mirodor.flagship.activation.ui;

import android.content.Context;
import app.account.navigation.LandingActivityNavigator;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A creation functor for {@link LandingRoutingViewModel}.
 *
 */
public final class ActivationFragmentFactory implements Factory<LandingRoutingViewModel> {
    private final Provider<LandingActivityNavigator> landingActivityNavigatorProvider;

    private final Provider<Context> contextProvider;

    public ActivationFragmentFactory(Provider<LandingActivityNavigator> landingActivityNavigatorProvider,
            Provider<Context> contextProvider) {
        this.landingActivityNavigatorProvider = landingActivityNavigatorProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public LandingRoutingViewModel get() {
        LandingRoutingViewModel instance = new LandingRoutingViewModel(landingActivityNavigatorProvider.get());
        // The Context is set only after the constructor returns, so code that runs during
        // construction does not see the injected context.
        ContextInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    /**
     * Static entry point that does the same as calling the constructor.
     */
    public static ActivationFragmentFactory create(
            Provider<LandingActivityNavigator> landingActivityNavigatorProvider,
            Provider<Context> contextProvider) {
        return new ActivationFragmentFactory(landingActivityNavigatorProvider, contextProvider);
    }
}
