package com.mirodor.flagship.core.di

import account.impl.TokenCache
import android.app.Application
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import com.mirodor.flagship.account.model.AccountAdapters
import com.mirodor.flagship.core.appconfig.model.AppConfigAdapters
import com.mirodor.flagship.core.model.ApiErrorAdapters
import com.mirodor.flagship.salesforce.model.KnowledgeAuthAdapters
import com.squareup.moshi.Moshi
import com.swrve.sdk.config.SwrveConfig

/**
 * The application-wide bindings that the core.di factories ask the component's map module for
 * (FirebaseAuthFactory, FirebaseStorageFactory, SwrveConfigProvider, SessionProvider). The deep-link
 * routes (FeatureItemListFactory), the signup steps and the address entry's presenter
 * (CoreUiProviderFactory and the signup step factories) join here with the screens that use them.
 */
class ProvidersModule {

    /**
     * One Moshi for the whole app, knowing the adapter sets of the API models in the build; the
     * payment, product, cart, referral, order, flow and device-condition sets join with their parts.
     */
    fun provideMoshi(
        appConfigAdapters: AppConfigAdapters,
        accountAdapters: AccountAdapters,
        knowledgeAuthAdapters: KnowledgeAuthAdapters,
        apiErrorAdapters: ApiErrorAdapters
    ): Moshi = Moshi.Builder()
        .add(appConfigAdapters)
        .add(accountAdapters)
        .add(knowledgeAuthAdapters)
        .add(apiErrorAdapters)
        .build()

    fun provideFirebaseAuth(): FirebaseAuth = FirebaseAuth.getInstance()

    fun provideFirebaseStorage(): FirebaseStorage = FirebaseStorage.getInstance()

    fun provideSwrveConfig(application: Application): SwrveConfig = SwrveConfig()

    fun provideAppSettings(): TokenCache = TokenCache.getInstance()
}
