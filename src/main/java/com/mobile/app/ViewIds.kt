package com.mobile.app

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val cartLinearLayout = R.id.cartLinearLayout
    const val nativveCartScroll = R.id.nativveCartScroll
}
