package com.mirodor.flagship.salesforce.model

import app.knowledge.SignupConfig
import com.salesforce.android.service.common.http.ResponseSummary
import com.mirodor.flagship.core.util.logString
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Used by the Salesforce SDK to authenticate requests.
 *
 * see [SalesforceAuthTokenProvider]
 */
class KnowledgeAuthTokenProvider(
    private val knowledgeRepository: SignupConfig
) : SalesforceAuthTokenProvider {

    /**
     * Read again from knowledgeRepository on every access and never cached, so getToken sees the
     * result of a refresh straight away.
     */
    private val knowledgeData: ApigeeKnowledgeData?
        get() = knowledgeRepository.getSalesforceAccount()

    /**
     * If this auth provider can refresh a token.
     *
     * @return true if it can refresh a token, false otherwise
     */
    override fun canRefresh() = true.also {
        // Always true, so every refreshToken request is accepted.
        Timber.d("[canRefresh]")
    }

    /**
     * Get access token.
     *
     * @return access token or null
     */
    override fun getToken(): String? {
        Timber.d("[getToken] knowledgeData=$knowledgeData")
        // Null when the repository holds no account.
        return knowledgeData?.accessToken
    }

    /**
     * Get token type.
     *
     * @return appropriate token type or null
     */
    override fun getTokenType(): String? {
        Timber.d("[getTokenType] knowledgeData=$knowledgeData")
        return knowledgeData?.tokenType
    }

    /**
     * Refreshes the access token, blocking until the refresh completes.
     * Errors are logged and ignored.
     *
     * @param responseSummary A summary of the current response
     */
    override fun refreshToken(responseSummary: ResponseSummary) {
        Timber.d("[refreshToken] responseSummary=${responseSummary.logString()}")
        // onErrorComplete makes a failed reset finish normally, so blockingAwait never throws.
        // Callers then read whatever token is stored, which may be null. The calling thread blocks
        // until the reset finishes.
        knowledgeRepository.reset().doOnError(RefreshErrorLogger).onErrorComplete()
            // block the current thread until the refresh is done
            .blockingAwait()
    }

    private object RefreshErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Timber.e(error, "[refreshToken] error retrieving access token")
        }
    }


}
