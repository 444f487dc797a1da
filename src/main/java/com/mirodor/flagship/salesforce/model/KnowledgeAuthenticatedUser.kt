package com.mirodor.flagship.salesforce.model

import com.mirodor.flagship.core.deviceid.TokenStore

/**
 * Used by the Salesforce SDK to determine the currently authenticated user id.
 * @see SalesforceAuthenticatedUser
 */
class KnowledgeAuthenticatedUser(
    private val uuidProvider: TokenStore
) : SalesforceAuthenticatedUser {

    /**
     * Whatever getStoredToken returns, null included, is passed on unchanged as the user id.
     */
    override fun getUserId(): String? = uuidProvider.getStoredToken()

}
