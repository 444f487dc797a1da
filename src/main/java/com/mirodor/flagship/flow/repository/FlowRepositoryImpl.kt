/*
 * Routes a NAFAction by its type and returns the outcome as a Single. Endpoint actions go to the
 * network service. Cache and native actions reuse the cached response under a new page key, and
 * stack actions turn the cached response into a stack response. Invalid input gives a Single that
 * fails with a FlowException built by NAFResponse.createError. Before any valid route continues,
 * trackAction may send analytics taken from the current response.
 */
package com.mirodor.flagship.flow.repository

import app.cart.NafActionService
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.NAFStackActionResponse
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class FlowRepositoryImpl(
            private val flowService: NafActionService,
            private val analyticsManager: AnalyticsTracker
    ) : NAFFlowService {

    /**
     * Emits the already built response to each subscriber. Nothing is computed when a subscription
     * happens.
     */
    private class SuccessEmitter(val response: NAFResponse) : SingleOnSubscribe<NAFResponse> {
        override fun subscribe(emitter: SingleEmitter<NAFResponse>) {
            emitter.onSuccess(this.response)
        }
    }

    /**
     * Creates a fresh FlowException for each subscription. Code and message may be null, and every
     * caller in this class passes a null code.
     */
    private class ErrorEmitter(val errorCode: String?, val errorMessage: String?) : SingleOnSubscribe<NAFResponse> {
        override fun subscribe(emitter: SingleEmitter<NAFResponse>) {
            emitter.onError(FlowException(NAFResponse.createError(this.errorCode, this.errorMessage)))
        }
    }

    private fun createErrorSingle(code: String?, msg: String?): Single<NAFResponse> {
        return Single.create(ErrorEmitter(code, msg))
    }

    private fun createSuccessSingle(response: NAFResponse): Single<NAFResponse> {
        return Single.create(SuccessEmitter(response))
    }

    /**
     * Reports only when all three parts exist: the action's "tealium_event" tracking value, a page
     * under the response's usePage, and that page's pageTracking. Otherwise it does nothing.
     * Callers pass the incoming response, so the page data comes from the current page, not the
     * destination.
     */
    private fun trackAction(action: NAFAction, response: NAFResponse) {
        action.tracking["tealium_event"]?.let{tealiumEvent ->
            response.pages[response.usePage]?.let {page ->
                page.pageTracking?.let { pageData ->
                    analyticsManager.trackEventWithExtras(tealiumEvent, action.tracking, pageData)
                }
            }
        }
    }

    /**
     * Needs the ENDPOINT type and a non-empty destination. Tracking runs before the service call,
     * so it fires even if the request later fails.
     */
    override fun handleAction(action: NAFAction, responseCache: NAFResponse): Single<NAFResponse> {
        if (action.type == NAFActionType.ENDPOINT && action.destination.isNotEmpty()) {
            trackAction(action, responseCache)
            return this.flowService.performAction(action);
        } else {
            return createErrorSingle(null, "Invalid endpoint call");
        }
    }

    override fun handleResponse(action: NAFAction, responseCache: NAFResponse): Single<NAFResponse> {
        return when (action.type) {
            NAFActionType.ENDPOINT -> handleAction(action, responseCache);
            NAFActionType.CACHE -> handleCacheAction(action, responseCache);
            NAFActionType.STACK -> handleStackAction(action, responseCache);
            // NATIVE also goes to handleCacheAction, which has its own NATIVE branch.
            NAFActionType.NATIVE ->  handleCacheAction(action, responseCache);
            else -> {
                createErrorSingle(null, "Invalid action type");
            }
        }
    }

    /**
     * For CACHE, the destination must already be a key in pages: destination "summary" succeeds
     * only if pages holds "summary". NATIVE skips that lookup. Tracking runs before the lookup, so
     * a missing key is still tracked.
     */
    fun handleCacheAction(action: NAFAction, responseCache: NAFResponse): Single<NAFResponse> {
        return if (action.type == NAFActionType.CACHE && action.destination.isNotEmpty()) {
            trackAction(action, responseCache)
            responseCache.pages.get(action.destination)?.let {
                val response = responseCache.copyForNewUsePage();
                response.usePage = action.destination;
                response.firedAction = action;
                createSuccessSingle(response);
            } ?: createErrorSingle(null, "Cache key could not be found");
        } else if (action.type == NAFActionType.NATIVE && action.destination.isNotEmpty()) {
            trackAction(action, responseCache)
            val response = responseCache.copyForNewUsePage()
            response.usePage = action.destination;
            response.firedAction = action;
            createSuccessSingle(response);
        } else {
            createErrorSingle(null, "Invalid cache call");
        }
    }

    /**
     * Fails with the same message whether the action is invalid or the cached response cannot
     * become a NAFStackActionResponse.
     */
    fun handleStackAction(action: NAFAction, responseCache: NAFResponse): Single<NAFResponse> {
        return if (action.type == NAFActionType.STACK && action.destination.isNotEmpty()) {
            trackAction(action, responseCache)

            val response = responseCache.createStackActionResponse();

            (response as? NAFStackActionResponse)?.let {
                // The destination string is used as the stack type.
                it.setType(action.destination)
                it.firedAction = action;
                createSuccessSingle(it);
            } ?: createErrorSingle(null, "Invalid stack call")
        } else {
            createErrorSingle(null, "Invalid stack call");
        }
    }
}
