/*
 * Supplies application-wide objects from plain provider functions that hold no state of their own
 * and can be called in any order. provideMoshi registers the API model adapter sets, then the
 * group, BigDecimal and RFC3339 date-time adapters, on one Moshi builder; Moshi consults adapters
 * in the order they were added, so an earlier factory that claims a type wins over a later one.
 * provideDeepLinkEntries fixes the order of the link handlers. The remaining functions pass back
 * existing shared instances or build small objects: the Firebase clients, a Swrve config, the
 * token cache, the port-number listeners, the account-status sources and the address entry's
 * configuration.
 */
package com.mirodor.flagship.core.di

import com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberEntryListener
import com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberStepOneFactory as PortStepOne
import com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberStepTwoFactory as PortStepTwo
import c.r.h.s.compat.device.MarkerContract
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.moshi.BigDecimalAdapter
import com.mirodor.flagship.core.moshi.Rfc3339DateTimeAdapter
import account.impl.TokenCache
import android.app.Application
import app.deeplink.builders.AccountDeepLinkRoute
import app.deeplink.builders.ExternalPostCheckoutRoute
import app.deeplink.builders.FaqRoute
import app.deeplink.builders.HelpRoute
import app.deeplink.builders.IntentHandler
import app.deeplink.builders.InviteRoute
import app.deeplink.builders.ReferralSuccessRoute
import app.deeplink.builders.RegistrationRoute
import app.deeplink.builders.ServiceDeepLinkEntryBuilder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import com.mirodor.flagship.account.model.AccountAdapters
import com.mirodor.flagship.account.model.ReferralAdapters
import com.mirodor.flagship.core.appconfig.model.AppConfigAdapters
import com.mirodor.flagship.core.cart.model.CartAdapters
import com.mirodor.flagship.core.model.ApiErrorAdapters
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.ui.AddressEntryViewConfig
import com.mirodor.flagship.core.products.model.ProductAdapters
import com.mirodor.flagship.device.model.DeviceConditionsAdapters
import com.mirodor.flagship.flow.model.FlowAdapter
import com.mirodor.flagship.order.model.OrderAdapter
import com.mirodor.flagship.payment.model.PaymentAdapter
import com.mirodor.flagship.resetpassword.ui.AccountStatusSource
import com.mirodor.flagship.resetpassword.ui.ActiveStatusProvider
import com.mirodor.flagship.resetpassword.ui.ProspectiveStatusProvider
import com.mirodor.flagship.salesforce.model.KnowledgeAuthAdapters
import com.squareup.moshi.Moshi
import com.swrve.sdk.config.SwrveConfig

/**
 * The application-wide bindings that the core.di factories ask the component's map module for
 * (MoshiFactory, FeatureItemListFactory, FirebaseAuthFactory, FirebaseStorageFactory, SwrveConfigProvider,
 * SessionProvider).
 */
class ProvidersModule {

    /** One Moshi for the whole app, knowing the adapter sets of the API models. */
    fun provideMoshi(
        appConfigAdapters: AppConfigAdapters,
        paymentAdapter: PaymentAdapter,
        productAdapters: ProductAdapters,
        cartAdapters: CartAdapters,
        accountAdapters: AccountAdapters,
        knowledgeAuthAdapters: KnowledgeAuthAdapters,
        apiErrorAdapters: ApiErrorAdapters,
        referralAdapters: ReferralAdapters,
        orderAdapter: OrderAdapter,
        flowAdapter: FlowAdapter,
        deviceConditionsAdapters: DeviceConditionsAdapters
    ): Moshi = Moshi.Builder()
        .add(appConfigAdapters)
        .add(paymentAdapter)
        .add(productAdapters)
        .add(cartAdapters)
        .add(accountAdapters)
        .add(knowledgeAuthAdapters)
        .add(apiErrorAdapters)
        .add(referralAdapters)
        .add(orderAdapter)
        .add(flowAdapter)
        .add(deviceConditionsAdapters)
        // The group models' adapters (band/updatedAmount answers BandUpdatedAmount through them).
        .add(com.mirodor.flagship.core.group.model.GroupAdapters())
        .add(BigDecimalAdapter())
        .add(Rfc3339DateTimeAdapter())
        .build()

    /**
     * The deep-link routes DeepLinkRouter picks from (FeatureItemListFactory). Its UriMatcher takes
     * the first route whose segment fits, so the invite route's wildcard path comes last.
     */
    fun provideDeepLinkEntries(
        registrationRoute: RegistrationRoute,
        inviteRoute: InviteRoute,
        faqRoute: FaqRoute,
        helpRoute: HelpRoute,
        accountDeepLinkRoute: AccountDeepLinkRoute,
        externalPostCheckoutRoute: ExternalPostCheckoutRoute,
        serviceDeepLinkEntryBuilder: ServiceDeepLinkEntryBuilder,
        referralSuccessRoute: ReferralSuccessRoute
    ): List<IntentHandler> = listOf(registrationRoute, faqRoute, helpRoute, accountDeepLinkRoute,
        externalPostCheckoutRoute, serviceDeepLinkEntryBuilder, referralSuccessRoute, inviteRoute)

    /**
     * FirebaseAuth.getInstance() returns the client bound to the default Firebase app, so the
     * default app must already be initialised before this is called, or the call throws
     * IllegalStateException.
     */
    fun provideFirebaseAuth(): FirebaseAuth = FirebaseAuth.getInstance()

    /**
     * Like the auth client, this is the storage client of the default Firebase app and its default
     * bucket, and it carries the same requirement that the default app is initialised first.
     */
    fun provideFirebaseStorage(): FirebaseStorage = FirebaseStorage.getInstance()

    /**
     * Each call builds a new SwrveConfig with the SDK's default settings, so any customisation has
     * to be applied to the returned object by whoever receives it.
     */
    fun provideSwrveConfig(application: Application): SwrveConfig = SwrveConfig()

    /**
     * Nothing is constructed here: the result is whatever TokenCache.getInstance() hands back, so
     * the cache's lifetime and sharing follow that accessor.
     */
    fun provideAppSettings(): TokenCache = TokenCache.getInstance()

    /** The port screens' listeners: the error-recovery modal's (step one) and the standard flow's (step two). */
    fun providePortNumberStepOne(): PortNumberEntryListener = PortStepOne

    /**
     * The import alias names an object, used here as a value, so every call returns the same
     * listener instance rather than a new one.
     */
    fun providePortNumberStepTwo(): PortNumberEntryListener = PortStepTwo

    /** The reset password confirmation's destinations, one for each account status. */
    fun provideResetPasswordStepOne(): AccountStatusSource = ProspectiveStatusProvider.INSTANCE

    /**
     * INSTANCE is a static field, so both status sources are shared instances. Step one returns
     * the prospective-account destination and step two returns the active-account destination.
     */
    fun provideResetPasswordStepTwo(): AccountStatusSource = ActiveStatusProvider.INSTANCE

    /** The address entry's places lookup, models, schedulers and analytics. */
    fun providePlaceDetailsPresenter(
        markerContract: MarkerContract,
        accountAdapters: AccountAdapters,
        analyticsTracker: AnalyticsTracker
    ): AddressEntryViewConfig =
        AddressEntryViewConfig(markerContract, accountAdapters, SchedulerProvider.getInstance(), analyticsTracker)
}
