package com.mirodor.flagship.core.network.module

import android.content.Context
import com.squareup.moshi.Moshi
import com.mirodor.flagship.core.cancelservice.endpoints.CancelServiceRetrofitApi
import com.mirodor.flagship.core.appconfig.remote.AppConfigApi
import com.mirodor.flagship.core.auth.oauth.OAuthApi
import com.mirodor.flagship.core.cart.api.CartApi
import com.mirodor.flagship.core.chat.remote.ChatService
import com.mirodor.flagship.core.di.AppCookieManager
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.group.api.GroupService
import com.mirodor.flagship.core.mapping.ApigeeHeadersInterceptor
import com.mirodor.flagship.core.mapping.VmAuthorizationHeaderInterceptor
import com.mirodor.flagship.core.mapping.VmRequestCacheInterceptor
import com.mirodor.flagship.core.mapping.VmResponseCacheInterceptor
import com.mirodor.flagship.core.network.retrofit.HttpErrorCallAdapterFactory
import com.mirodor.flagship.core.products.service.ProductApi
import okhttp3.logging.HttpLoggingInterceptor
import com.mirodor.flagship.core.network.logging.TimberLogger
import account.api.AccountRetrofitService
import account.api.DeviceUpgradeRetrofitService
import account.api.ReferralRetrofitService
import app.care.remote.FaqApi
import app.care.remote.FeedbackApi
import app.cart.NafRetrofitService
import app.checkout.shortcode.api.ShortCodeApi
import app.device.condition.remote.ConditionRetrofitService
import app.numberlookup.api.NumberLookupApi
import app.order.api.OrderApi
import app.payment.api.CashPaymentApi
import app.payment.api.PaymentApi
import app.portnumber.api.PortNumberApi
import app.salesforce.auth.SalesforceTokenApi
import c.r.h.s.compat.api.CompatibilityContract
import c.r.h.s.compat.api.CompatibilityRetrofitService
import okhttp3.Cache
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber
import java.io.File
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit

/**
 * Factory methods for the shared HTTP client, Retrofit and the API interfaces. Each
 * retrofit.create call returns a new proxy for the interface.
 */
class NetworkModule {

    fun provideCartService(
        retrofit: Retrofit
    ): CartApi {
        return retrofit.create(CartApi::class.java)
    }

    fun provideCashPaymentService(
        retrofit: Retrofit
    ): CashPaymentApi {
        return retrofit.create(CashPaymentApi::class.java)
    }

    fun providePrintLabelService(
        retrofit: Retrofit
    ):DeviceUpgradeRetrofitService {
        return retrofit.create(DeviceUpgradeRetrofitService::class.java)
    }

    fun provideChatService(
        retrofit: Retrofit
    ): ChatService {
        return retrofit.create(ChatService::class.java)
    }

    fun provideCacheDirectory(
        context: Context,
    ): File {
        // This is under the app's cache directory, which the system may clear when storage runs
        // low.
        return File(context.cacheDir, "okhttp_cache")
    }


    fun provideDeviceConfigService(
        retrofit: Retrofit
    ): ConditionRetrofitService{
        return retrofit.create(ConditionRetrofitService::class.java)
    }

    fun provideFaqService(
        retrofit: Retrofit
    ): FaqApi {
        return retrofit.create(FaqApi::class.java)
    }

    fun provideFeedbackService(
        retrofit: Retrofit
    ): FeedbackApi {
        return retrofit.create(FeedbackApi::class.java)
    }

    fun provideFlowService(
        retrofit: Retrofit
    ): NafRetrofitService {
        return retrofit.create(NafRetrofitService::class.java)
    }

    fun providePlaceDetailsService(
        retrofit: Retrofit
    ): CompatibilityContract {
        return retrofit.create(CompatibilityContract::class.java)
    }

    fun provideDeviceService(
        retrofit: Retrofit
    ): CompatibilityRetrofitService {
        return retrofit.create(CompatibilityRetrofitService::class.java)
    }

    fun provideGroupService(
        retrofit: Retrofit
    ): GroupService {
        return retrofit.create(GroupService::class.java)
    }

    fun provideInventoryService(
        retrofit: Retrofit
    ): NumberLookupApi {
        return retrofit.create(NumberLookupApi::class.java)
    }

    fun provideKnowledgeService(
        retrofit: Retrofit
    ): SalesforceTokenApi {
        return retrofit.create(SalesforceTokenApi::class.java)
    }

    fun provideLoggingInterceptor(
        timberHttpLogger: TimberLogger
    ): HttpLoggingInterceptor {
        return HttpLoggingInterceptor(timberHttpLogger).apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
    }

    fun provideOAuthService(
        retrofit: Retrofit
    ): OAuthApi {
        return retrofit.create(OAuthApi::class.java)
    }

    fun provideHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        cache: Cache,
        context: Context
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val cookieManager = AppCookieManager.createCookieManager(context)
        // ACCEPT_ALL keeps cookies from any host, not only from the host that served the response.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        with(builder) {
            connectTimeout(60L, TimeUnit.SECONDS)
            readTimeout(60L, TimeUnit.SECONDS)
            writeTimeout(60L, TimeUnit.SECONDS)
            // The call timeout bounds the whole call, including redirects and retries, so it caps
            // the total even when the per-phase timeouts above would allow more.
            callTimeout(60L, TimeUnit.SECONDS)
            // JavaNetCookieJar connects OkHttp to the java.net cookie manager set up above.
            cookieJar(JavaNetCookieJar(cookieManager))
            cache(cache)
            addInterceptor(loggingInterceptor)
        }
        return builder.build()
    }

    fun provideOrderService(
        retrofit: Retrofit
    ): OrderApi {
        return retrofit.create(OrderApi::class.java)
    }

    fun providePaymentService(
        retrofit: Retrofit
    ): PaymentApi {
        return retrofit.create(PaymentApi::class.java)
    }

    fun providePortService(
        retrofit: Retrofit
    ): PortNumberApi {
        return retrofit.create(PortNumberApi::class.java)
    }

    fun provideProductService(
        retrofit: Retrofit
    ): ProductApi {
        return retrofit.create(ProductApi::class.java)
    }


    fun provideReferralService(
        retrofit: Retrofit
    ): ReferralRetrofitService {
        return retrofit.create(ReferralRetrofitService::class.java)
    }

    fun provideAccountService(
        retrofit: Retrofit
    ): AccountRetrofitService {
        return retrofit.create(AccountRetrofitService::class.java)
    }

    fun provideShortCodeService(
        retrofit: Retrofit
    ): ShortCodeApi {
        return retrofit.create(ShortCodeApi::class.java)
    }


        fun provideBaseService(
        retrofit: Retrofit
    ): CancelServiceRetrofitApi {
        return retrofit.create(CancelServiceRetrofitApi::class.java)
    }



    fun provideRetrofit(
        oktHttpClient: OkHttpClient,
        moshi: Moshi,
        environmentRepository: ServiceConfig
    ): Retrofit {
        // The base URL is read once, when this Retrofit is built. Retrofit rejects a base URL
        // whose path does not end in "/".
        val baseUrl = environmentRepository.getSettings().baseApigeeUrl
        Timber.d("[provideRetrofit] baseUrl=$baseUrl")
        return Retrofit.Builder().apply {
            baseUrl(baseUrl)
            client(oktHttpClient)
            // Custom call adapter factories are consulted before Retrofit's built-in ones.
            addCallAdapterFactory(HttpErrorCallAdapterFactory.create())
            addConverterFactory(MoshiConverterFactory.create(moshi))
        }.build()
    }

    /**
     * Wraps the base client with the app's header and cache interceptors. newBuilder keeps the
     * base client's connection pool, cache, cookie jar, timeouts and logging interceptor.
     */
    fun buildInterceptedClient(
        oktHttpClient: OkHttpClient,
        vmRequestCacheInterceptor: VmRequestCacheInterceptor,
        vmResponseCacheInterceptor: VmResponseCacheInterceptor,
        vmAuthorizationHeaderInterceptor: VmAuthorizationHeaderInterceptor,
        apigeeHeadersInterceptor: ApigeeHeadersInterceptor,
        context: Context
    ): OkHttpClient {

        // The logging interceptor was added to the base client first, so it runs before the ones
        // added here and sees the request without their headers.
        val builder = oktHttpClient.newBuilder()

        builder.apply {
            // Application interceptors run in the order added: authorization, then the extra
            // headers, then the request cache interceptor.
            addInterceptor(vmAuthorizationHeaderInterceptor)
            addInterceptor(apigeeHeadersInterceptor)
            addInterceptor(vmRequestCacheInterceptor)
            // As a network interceptor this runs only when a request goes to the network, not on a
            // cache hit. It sees the response before the cache stores it.
            addNetworkInterceptor(vmResponseCacheInterceptor)
        }

        return builder.build()
    }

    fun provideAppConfigService(
        retrofit: Retrofit,
    ): AppConfigApi {
        return retrofit.create(AppConfigApi::class.java)
    }

    fun provideHttpCache(
        cacheFile: File
    ): Cache {
        // 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB), the most the cache may hold before old
        // entries are evicted.
        return Cache(
            cacheFile, 10 * 1024 * 1024)
    }

    companion object
}
