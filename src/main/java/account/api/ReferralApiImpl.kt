/*
 * Forwards referral lookups to a Retrofit service, adding the Referral endpoint that is read from
 * configuration once, at construction.
 */
package account.api

import com.mirodor.flagship.account.model.ReferralStatsDTO
import com.mirodor.flagship.account.model.ReferralStatsRequestDto
import com.mirodor.flagship.account.model.ShortCodeResponseDto
import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import io.reactivex.Single

class ReferralApiImpl(
    private val service: ReferralRetrofitService,
    appConfigRepository: ConfigSource
) : ReferralApi {
    private val referralEndpoint = appConfigRepository.getConfigForType(AppConfigSection.Referral)

    /**
     * The short code and cart id are passed through as given, with no checks here, so empty
     * strings reach the service unchanged.
     */
    override fun fetchShortCode(shortCode: String, cartId: String): Single<ShortCodeResponseDto> {
        return service.fetchShortCode(referralEndpoint, shortCode, cartId)
    }

    override fun fetchReferralStats(request: ReferralStatsRequestDto): Single<ReferralStatsDTO> {
        return service.fetchReferralStats(referralEndpoint, request)
    }
}
