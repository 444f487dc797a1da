package com.mirodor.flagship.account.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** How many times a port entry was retried and how many tries it allows. */
@Parcelize
data class RetryInfo(val retryCount: Int = 0, val maxRetries: Int = 0) : Parcelable {
    val remainingRetries: Int get() = (maxRetries - retryCount).coerceAtLeast(0)
    val isRetryAllowed: Boolean get() = remainingRetries > 0
}
