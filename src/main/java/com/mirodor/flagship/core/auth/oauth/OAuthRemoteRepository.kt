/*
 * Implements TokenService by forwarding each call to OAuthApi with the OAuth base path. Methods
 * are not paired by name: requestToken uses exchangeTokenGrant, refreshToken uses requestTokenForm
 * and exchangeToken uses requestTokenGrant.
 */
package com.mirodor.flagship.core.auth.oauth

import com.mirodor.flagship.core.auth.model.OAuthResponseDTO
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import io.reactivex.Single

class OAuthRemoteRepository(
    private val service: OAuthApi,
    environmentRepository: ServiceConfig
) : TokenService {

    /**
     * Read once at construction, so later settings changes are not seen.
     */
    private val environmentUrl: String = environmentRepository.getSettings().oAuthBasePath

    override fun logout(): Single<Unit> {
        return service.revokeToken(environmentUrl)
    }

    override fun requestToken(): Single<OAuthResponseDTO> {
        return service.exchangeTokenGrant(environmentUrl)
    }

    override fun refreshToken(): Single<OAuthResponseDTO> {
        return service.requestTokenForm(environmentUrl)
    }

    override fun exchangeToken(): Single<OAuthResponseDTO> {
        return service.requestTokenGrant(environmentUrl)
    }
}
