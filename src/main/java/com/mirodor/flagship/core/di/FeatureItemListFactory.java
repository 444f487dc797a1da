/*
 * Builds the list of IntentHandler entries by handing eight route objects to
 * ProvidersModule.provideDeepLinkEntries. Each route comes from its own Provider, and get()
 * fetches all of them afresh on every call, so the list reflects whatever those providers return
 * at that moment. The static provideItemList makes the same module call with routes that are
 * already resolved and does not accept a null list.
 */
package com.mirodor.flagship.core.di;

import app.deeplink.builders.AccountDeepLinkRoute;
import app.deeplink.builders.ExternalPostCheckoutRoute;
import app.deeplink.builders.FaqRoute;
import app.deeplink.builders.HelpRoute;
import app.deeplink.builders.IntentHandler;
import app.deeplink.builders.InviteRoute;
import app.deeplink.builders.ReferralSuccessRoute;
import app.deeplink.builders.RegistrationRoute;
import app.deeplink.builders.ServiceDeepLinkEntryBuilder;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FeatureItemListFactory implements Factory<List<IntentHandler>> {
    /**
     * This module's provideDeepLinkEntries method assembles the list, and the factory holds the
     * module for as long as the factory itself lives.
     */
    private final ProvidersModule module;
    /**
     * There is one provider for each route, in the same order as the arguments of
     * provideDeepLinkEntries.
     */
    private final Provider<RegistrationRoute> registrationRouteProvider;
    private final Provider<InviteRoute> inviteRouteProvider;
    private final Provider<FaqRoute> faqRouteProvider;
    private final Provider<HelpRoute> helpRouteProvider;
    private final Provider<AccountDeepLinkRoute> accountDeepLinkRouteProvider;
    private final Provider<ExternalPostCheckoutRoute> externalPostCheckoutRouteProvider;
    private final Provider<ServiceDeepLinkEntryBuilder> serviceDeepLinkEntryBuilderProvider;
    private final Provider<ReferralSuccessRoute> referralSuccessRouteProvider;

    /**
     * Only stores the module and the eight providers and calls none of them, so routes are
     * resolved only in get().
     */
    public FeatureItemListFactory(ProvidersModule providersModule, Provider<RegistrationRoute> registrationRouteProvider, Provider<InviteRoute> inviteRouteProvider, Provider<FaqRoute> faqRouteProvider, Provider<HelpRoute> helpRouteProvider, Provider<AccountDeepLinkRoute> accountDeepLinkRouteProvider, Provider<ExternalPostCheckoutRoute> externalPostCheckoutRouteProvider, Provider<ServiceDeepLinkEntryBuilder> serviceDeepLinkEntryBuilderProvider, Provider<ReferralSuccessRoute> referralSuccessRouteProvider) {
        this.module = providersModule;
        this.registrationRouteProvider = registrationRouteProvider;
        this.inviteRouteProvider = inviteRouteProvider;
        this.faqRouteProvider = faqRouteProvider;
        this.helpRouteProvider = helpRouteProvider;
        this.accountDeepLinkRouteProvider = accountDeepLinkRouteProvider;
        this.externalPostCheckoutRouteProvider = externalPostCheckoutRouteProvider;
        this.serviceDeepLinkEntryBuilderProvider = serviceDeepLinkEntryBuilderProvider;
        this.referralSuccessRouteProvider = referralSuccessRouteProvider;
    }

    /**
     * A static creator equivalent to the constructor, taking the same nine arguments in the same
     * order.
     */
    public static FeatureItemListFactory create(ProvidersModule providersModule, Provider<RegistrationRoute> registrationRouteProvider, Provider<InviteRoute> inviteRouteProvider, Provider<FaqRoute> faqRouteProvider, Provider<HelpRoute> helpRouteProvider, Provider<AccountDeepLinkRoute> accountDeepLinkRouteProvider, Provider<ExternalPostCheckoutRoute> externalPostCheckoutRouteProvider, Provider<ServiceDeepLinkEntryBuilder> serviceDeepLinkEntryBuilderProvider, Provider<ReferralSuccessRoute> referralSuccessRouteProvider) {
        return new FeatureItemListFactory(providersModule, registrationRouteProvider, inviteRouteProvider, faqRouteProvider, helpRouteProvider, accountDeepLinkRouteProvider, externalPostCheckoutRouteProvider, serviceDeepLinkEntryBuilderProvider, referralSuccessRouteProvider);
    }

    /**
     * Each parameter has a distinct type, so a mix-up in argument order fails at compile time; if
     * the module returns null, NullPointerException is thrown with the message below.
     */
    public static List<IntentHandler> provideItemList(ProvidersModule providersModule, RegistrationRoute registrationRoute, InviteRoute inviteRoute, FaqRoute faqRoute, HelpRoute helpRoute, AccountDeepLinkRoute accountDeepLinkRoute, ExternalPostCheckoutRoute externalPostCheckoutRoute, ServiceDeepLinkEntryBuilder serviceDeepLinkEntryBuilder, ReferralSuccessRoute referralSuccessRoute) {
        return Preconditions.checkNotNull(providersModule.provideDeepLinkEntries(registrationRoute, inviteRoute, faqRoute, helpRoute, accountDeepLinkRoute, externalPostCheckoutRoute, serviceDeepLinkEntryBuilder, referralSuccessRoute), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public List<IntentHandler> get() {
        // Calls get() on all eight providers, in field order, before building the list; whether
        // any route instance is reused depends on those providers.
        return provideItemList(this.module, registrationRouteProvider.get(), inviteRouteProvider.get(), faqRouteProvider.get(), helpRouteProvider.get(), accountDeepLinkRouteProvider.get(), externalPostCheckoutRouteProvider.get(), serviceDeepLinkEntryBuilderProvider.get(), referralSuccessRouteProvider.get());
    }
}
