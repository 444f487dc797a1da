/*
 * Holds optional values for a grid item's promotion strip: text, image, action, alpha and a
 * background colour string.
 */
package com.mirodor.flagship.shop.devicegridwall

import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFImage

data class ItemDataPromotion(
    val text: String?,
    val image: NAFImage?,
    val action: NAFAction?,
    val alpha: Float?,
    val backGround: String?
)
