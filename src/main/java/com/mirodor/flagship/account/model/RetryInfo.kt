package com.mirodor.flagship.account.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * How often a port-in field was re-sent and how often it may be: the server's retry counter and
 * threshold for the account number/PIN or the phone number.
 */
@Parcelize
data class RetryInfo(val retryCount: Int = 0, val retryThreshold: Int = 0) : Parcelable {
    val remainingRetries: Int
        get() = maxOf(retryThreshold - retryCount, 0)

    val isRetryAllowed: Boolean
        get() = remainingRetries > 0
}
