/*
 * Order line item holding device, line, SIM and pricing fields, all nullable so a partially filled
 * record can still be built. The amounts use BigDecimal, which avoids binary rounding. Moshi
 * generates its JSON adapter, and Parcelize supplies Parcelable support for passing it between
 * Android components.
 */
package com.mirodor.flagship.order.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
@Parcelize
data class Item(
        val userDevice: String?,
        val family: OrderItemType?,
        val name: String?,
        val color: String?,
        val storage: String?,
        val imageUrl: String?,
        val mdnType: String?,
        val mdn: String?,
        val mdnStatus: String?,
        val imsi: String?,
        val serialNumber: String?,
        val createDate: String?,
        val salesforceId: String?,
        val oneTimeTotal: BigDecimal?,
        val referralCreditAmount: BigDecimal?,
        val groupPromotionDiscount: BigDecimal?,
        val simType: String?
) : Parcelable
