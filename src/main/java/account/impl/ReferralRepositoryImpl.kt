/*
 * Validates referral short codes for a cart and fetches referral stats for an email. Each call
 * goes through ReferralApi, and the response is converted with ReferralAdapters.deserialize.
 */
package account.impl

import account.api.ReferralApi
import com.mirodor.flagship.account.model.ReferralAdapters
import com.mirodor.flagship.account.model.ReferralStatsRequestDto
import com.mirodor.flagship.account.model.ShortCodeResponse
import com.mirodor.flagship.account.model.Stats

class ReferralRepositoryImpl(
    private val referralService: ReferralApi,
    private val referralAdapters: ReferralAdapters
) : AccountService {

    override fun validateShortCode(
        shortCode: String,
        cartId: String
    ): io.reactivex.Single<ShortCodeResponse> =
        referralService.fetchShortCode(shortCode, cartId)
            .map { referralAdapters.deserialize(it) }


    /**
     * Wraps the email in a ReferralStatsRequestDto before the call.
     */
    override fun fetchStats(email: String): io.reactivex.Single<Stats> =
        referralService.fetchReferralStats(ReferralStatsRequestDto(email))
            .map { referralAdapters.deserialize(it) }
}
