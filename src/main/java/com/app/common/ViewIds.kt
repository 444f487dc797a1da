/*
 * Aliases R.id values as const vals for com.app.common. Most of its entries, such as
 * emailAddressEdit, fabProgressCircle, nextButton and toolbar, hold the same values as those in
 * app.resources.ui and app.resources.common.
 */
package com.app.common

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val closeButton = R.id.closeButton
    const val descriptionText = R.id.descriptionText
    const val emailAddressEdit = R.id.emailAddressEdit
    const val emailAddressTextInputLayout = R.id.emailAddressTextInputLayout
    const val emailChangeUserDescription = R.id.emailChangeUserDescription
    const val fabProgressCircle = R.id.fabProgressCircle
    const val nextButton = R.id.nextButton
    const val scrollview = R.id.scrollview
    const val titleText = R.id.titleText
    const val toolbar = R.id.toolbar
    const val waterfallToolbar = R.id.waterfallToolbar
}
