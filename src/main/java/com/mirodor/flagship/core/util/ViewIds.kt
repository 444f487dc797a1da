package com.mirodor.flagship.core.util

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val paymentDescriptionTextView = R.id.paymentDescriptionTextView
    const val paymentImageView = R.id.paymentImageView
    const val paymentMethodExpiryDate = R.id.paymentMethodExpiryDate
    const val paymentTitleTextView = R.id.paymentTitleTextView
}
