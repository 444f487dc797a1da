package com.mirodor.flagship

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val compatibilityRootView = R.id.compatibilityRootView
    const val scrollview = R.id.scrollview
}
