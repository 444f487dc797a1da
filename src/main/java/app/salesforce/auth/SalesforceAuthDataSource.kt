/*
 * Fetches a Salesforce access token by passing an endpoint taken from the app's Auth configuration
 * to the token API.
 */
package app.salesforce.auth

import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.salesforce.model.ApigeeKnowledgeData
import io.reactivex.Single

class SalesforceAuthDataSource(
    private val service: SalesforceTokenApi,
    appConfigRepository: ConfigSource
) : SalesforceTokenProvider {

    /**
     * The endpoint is read once at construction, so later configuration changes are not picked up
     * by an existing instance.
     */
    private val authEndpoint: String =
        appConfigRepository.getConfigForType(AppConfigSection.Auth)

    /**
     * Each call starts a new token request through the service.
     */
    override fun getSalesforceToken(): Single<ApigeeKnowledgeData> {
        return service.getAccessToken(authEndpoint)
    }

}
