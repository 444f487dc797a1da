/*
 * Holds the values for one grid cell, including an optional image alpha, an enabled flag, the tap
 * action and an optional numeric sort key.
 */
package com.mirodor.flagship.shop.devicegridwall

import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFImage

data class ItemData(
    val image: NAFImage?,
    val imageAlpha: Float?,
    val content: List<ListingPage.Content>?,
    val enabled: Boolean,
    val promotion: ItemDataPromotion?,
    val action: NAFAction?,
    val sort: Int?
)
