/*
 * Drives the loading of one knowledge article into a UI state stream: a label looked up for the
 * requested feature type serves as the article id, a knowledge client is created from a fresh
 * configuration, and the article details are fetched with that same client. Each asynchronous
 * library callback is wrapped in an Rx Observable, and the two calls are chained with flatMap, so
 * the article request starts only after a client exists. Observers of uiModel see Loading first
 * and then one ArticleInfo or one Error. The subscription is registered in the disposables
 * inherited from BaseViewModel.
 */
package com.mirodor.flagship.salesforce.ui

import android.app.Application
import androidx.lifecycle.LiveData
import app.knowledge.SignupConfig
import com.salesforce.android.knowledge.core.KnowledgeClient
import com.salesforce.android.knowledge.core.KnowledgeConfiguration
import com.salesforce.android.knowledge.core.KnowledgeCore
import com.salesforce.android.knowledge.core.model.ArticleDetails
import com.salesforce.android.knowledge.core.requests.ArticleDetailRequest
import com.salesforce.android.knowledge.ui.ArticleWebView
import com.salesforce.android.knowledge.ui.ArticleWebViewConfiguration
import com.salesforce.android.service.common.utilities.control.Async
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.asyncToString
import com.mirodor.flagship.salesforce.model.KnowledgeConfigFactory
import com.mirodor.flagship.servicesignup.general.model.ServiceFeatureType
import io.reactivex.Observable
import timber.log.Timber
import java.util.concurrent.TimeUnit

class KnowledgeArticleViewModel constructor(
    private val application: Application,
    private val knowledgeRepository: SignupConfig,
    private val knowledgeConfigurationProvider: KnowledgeConfigFactory
) : BaseViewModel() {

    /**
     * Kept private and mutable here, while uiModel exposes the same instance to observers as
     * read-only LiveData.
     */
    private val mutableUiModel = ConsumableLiveData<ArticleUiModel>()
    val uiModel = mutableUiModel as LiveData<ArticleUiModel>

    /**
     * A new subscription is added on each call, and earlier ones are not disposed here.
     */
    fun fetchArticle(singleFaqType: ServiceFeatureType) {

        // Bridges the callback-based article request into an Observable. Results become onNext and
        // failures become onError, while the completion callback only logs.
        fun fetchArticleDetails(client: KnowledgeClient, articleId: String): Observable<ArticleDetails> {
            return Observable.create<ArticleDetails> { emitter ->

                ArticleDetailRequest.builder(articleId)
                        .cacheImages(true)
                        .cacheResults(true)
                        .submit(client)
                        .onResult { operation, data ->
                            Timber.d("[retrieveArticleDetails onResult] operation=${operation.asyncToString()} - articleDetails=$data")
                            emitter.onNext(data)
                        }.onError { operation, error ->
                            Timber.e(error, "[retrieveArticleDetails onError] error retrieving article id=$articleId - operation=${operation.asyncToString()}")
                            emitter.onError(error)
                        }.onComplete(ArticleDetailsCompletionHandler)
            }
        }

        // Built from the same client that fetched the article, so the web view renders content
        // through that client; resource load errors are only logged.
        fun buildWebViewConfiguration(client: KnowledgeClient) =
            ArticleWebViewConfiguration.Builder(client)
                .setWebResourceErrorListener(WebResourceErrorLogger).build()

        // Same callback-to-Observable bridge as fetchArticleDetails, but it configures
        // KnowledgeCore and creates a client bound to the application context.
        fun retrieveKnowledgeClient(configuration: KnowledgeConfiguration):
                Observable<KnowledgeClient> = Observable.create { emitter ->

            KnowledgeCore.configure(configuration)
                    .createClient(application)
                    .onResult { operation, data ->
                        Timber.d("[retrieveKnowledgeClient onResult] operation=${operation.asyncToString()} - client=$data")
                        emitter.onNext(data)
                    }.onError { operation, error ->
                        Timber.e(error, "[retrieveKnowledgeClient onError] creating KnowledgeCore client - operation=${operation.asyncToString()}")
                        emitter.onError(error)
                    }.onComplete(KnowledgeClientCompletionHandler)
        }

        // Fallback stream whose single Error item is logged as a timeout when it is subscribed.
        fun mapToEitherWithTimeoutError() =
            Observable.just(ArticleUiModel.Error()).doOnSubscribe {
                Timber.w("[fetchArticle] sending error due to timeout")
            }

        val articleId = knowledgeRepository.getSignupTypeLabel(singleFaqType)
        val configuration = knowledgeConfigurationProvider.createConfiguration()

        Timber.d("[fetchArticle] singleFaqType=$singleFaqType - articleId=$articleId")

        // If no article arrives within 10 seconds of subscribing, timeout raises a
        // TimeoutException. onErrorReturn below turns that into an Error UI model.
        val eitherThunkObservables = retrieveKnowledgeClient(configuration)
                .flatMap { client ->
                    fetchArticleDetails(client, articleId).map { articleDetails ->
                        ArticleUiModel.ArticleInfo(articleDetails, buildWebViewConfiguration(client))
                    }
                }.timeout(10, TimeUnit.SECONDS)

        // The error fallback is only emitted when the article stream completes without an item
        Observable.concat(eitherThunkObservables, mapToEitherWithTimeoutError())
                .firstOrError()
                .toObservable()
                .startWith(ArticleUiModel.Loading)
                .doOnError { Timber.e(it, "[fetchArticle] error retrieving article") }
                .onErrorReturn(ErrorToUiModelMapper)
                .subscribe(mutableUiModel)
                .addTo(disposables)
    }

    companion object {
        /**
         * Completion callbacks only log. Items and errors are forwarded by the onResult and
         * onError handlers instead.
         */
        private val ArticleDetailsCompletionHandler = Async.CompletionHandler {
            Timber.d("[retrieveArticleDetails onComplete] operation=${it.asyncToString()}]")
        }

        private val KnowledgeClientCompletionHandler = Async.CompletionHandler {
            Timber.d("[retrieveKnowledgeClient onComplete] operation=${it.asyncToString()}]")
        }

        /**
         * Only logs the failing uri, error code and description, and does not change the UI state.
         */
        private val WebResourceErrorLogger = ArticleWebView.WebResourceErrorListener { uri,
                                                                        errorCode,
                                                                        description ->
            Timber.d("[retrieveArticleWebConfiguration webResourceErrorListener] error loading uri=$uri - errorCode=$errorCode - description=$description")
        }

        /**
         * Every failure, including a timeout, becomes the same generic Error model, so the cause
         * is visible only in the log.
         */
        private val ErrorToUiModelMapper: (Throwable) -> ArticleUiModel = { ArticleUiModel.Error() }
    }
}
