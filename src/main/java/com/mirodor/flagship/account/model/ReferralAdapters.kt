/*
 * Moshi adapters that turn referral response DTOs into flat models: the short-code campaign id,
 * the referrer message, and referral stats rounded to two places. Each serialize method throws
 * UnsupportedOperationException, so these types convert only from JSON.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.math.BigDecimal
import java.math.RoundingMode

class ReferralAdapters {

    /**
     * Pulls campaignUid from two nested levels of the DTO.
     */
    @FromJson
    fun deserialize(value: ShortCodeResponseDto) = ShortCodeResponse(
            campaignId = value.shortCodeDataDTO.shortCodeDTO.campaignUid
    )

    @ToJson
    fun serialize(value: ShortCodeResponse): ShortCodeResponseDto {
        throw UnsupportedOperationException()
    }

    @FromJson
    fun deserialize(value: ReferralStatsDTO): Stats {
        // setScale(2) keeps two decimal places, rounding HALF_UP. 12.5
        // becomes 12.50 and 125 becomes 125.00.
        val approvedSum = BigDecimal(value.approvedSum).setScale(2, RoundingMode.HALF_UP)
        // Same two-place rounding as approvedSum; for example 3.456 becomes 3.46.
        val totalCredits = BigDecimal(value.totalCreditsEarned).setScale(2, RoundingMode.HALF_UP)
        val referralBalance = BigDecimal(value.referralCreditBalance).setScale(2, RoundingMode.HALF_UP)


        return Stats(
                approvedSum = approvedSum,
                totalCreditsEarned = totalCredits,
                referralCreditBalance = referralBalance
        )
    }

    @ToJson
    fun serialize(value: Stats): ReferralStatsDTO {
        throw UnsupportedOperationException()
    }

    @ToJson
    fun serialize(value: ReferrerResponse): ReferrerResponseDto {
        throw UnsupportedOperationException()
    }

    /**
     * Keeps only the nested message text from the response.
     */
    @FromJson
    fun deserialize(value: ReferrerResponseDto) = ReferrerResponse(
            message = value.response.referrerMessageDto.message
    )
}
