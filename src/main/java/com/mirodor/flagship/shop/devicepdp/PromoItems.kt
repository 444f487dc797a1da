/*
 * Serializable holder for one promo entry, with optional, mutable text, image, sequence and action
 * fields that all default to null.
 */
package com.mirodor.flagship.shop.devicepdp

import com.mirodor.flagship.core.model.NAFActionRef
import java.io.Serializable

data class  PromoItems(
        var name:String? =null,
        var id:String? =null,
        var image:String? =null,
        var topBannerTitle: String? =null,
        var title: String? =null,
        var backGround: String? =null,
        var sequence:Int? =null,
        var action:NAFActionRef? =null
): Serializable{}
