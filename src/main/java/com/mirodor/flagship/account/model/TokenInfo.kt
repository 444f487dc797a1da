/*
 * Holds a token with its expiry, last-login and issue instants as epoch milliseconds, and renders
 * them relative to the current time.
 */
package com.mirodor.flagship.account.model

import com.mirodor.flagship.core.util.PeriodFormatter
import org.joda.time.Instant
import org.joda.time.Period

/**
 * Holder of all token timing
 */
data class TokenInfo(
    val token: String,
    val expirationTimestampEpochMillis: Long,
    val authTimestampEpochMillis: Long,
    val issuedAtTimestampEpochMillis: Long,
) : FirebaseTokenInfo() {
    /**
     * Expiry is measured forward from now, and the other two run from their instant back to now.
     * Instant.now() is read separately each time, so the spans can differ slightly.
     */
    fun prettyTiming() =
        "token expiration=in ${PeriodFormatter.format(Period(Instant.now(), Instant(expirationTimestampEpochMillis)))} - " +
            "last auth (user login)=${PeriodFormatter.format(Period(Instant(authTimestampEpochMillis), Instant.now()))} ago - " +
            "last token refresh=${PeriodFormatter.format(Period(Instant(issuedAtTimestampEpochMillis), Instant.now()))} ago"
}
