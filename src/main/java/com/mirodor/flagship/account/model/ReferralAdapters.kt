package com.mirodor.flagship.account.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

class ReferralAdapters {

    /**
     * Keeps only campaignUid from the nested DTO.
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
        // MathContext(2) keeps two significant digits, not two decimal places. Under HALF_UP, 12.5
        // becomes 13 and 125 becomes 1.3E+2.
        val approvedSum = BigDecimal(value.approvedSum, MathContext(2, RoundingMode.HALF_UP))
        val totalCredits = BigDecimal(value.totalCreditsEarned, MathContext(2, RoundingMode.HALF_UP))
        val referralBalance = BigDecimal(value.referralCreditBalance, MathContext(2, RoundingMode.HALF_UP))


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

    @FromJson
    fun deserialize(value: ReferrerResponseDto) = ReferrerResponse(
            message = value.response.referrerMessageDto.message
    )
}
