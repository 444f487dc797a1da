/*
 * Holds one statement's pricing, tax and discount details, filled from JSON by a Moshi-generated
 * adapter and passed between Android components as a Parcelable. writeToParcel writes the fields
 * in declaration order, and the private Parcel constructor reads them back in exactly that order,
 * so the two must always change together. Each nested list is written as a presence flag, then a
 * size, then each element's fields as written by that element's own writeToParcel.
 */
package com.mirodor.flagship.payment.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * Every property is nullable, so a null JSON value leaves that property null. Two properties,
 * insInsuranceAmount and insServiceContractAmount, read JSON keys unlike their own names, so
 * renaming either property does not change the key it reads.
 */
@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class StatementDetailsDTO(
    @Json(name = "msgID")
    val msgId: String?,
    @Json(name = "customerType")
    val customerType: String?,
    @Json(name = "planID")
    val planId: String?,
    @Json(name = "grossPrice")
    val grossPrice: BigDecimal?,
    @Json(name = "discountPrice")
    val discountPrice: BigDecimal?,
    @Json(name = "geocode")
    val geocode: String?,
    @Json(name = "taxTreatment")
    val taxTreatment: String?,
    @Json(name = "classCode")
    val classCode: String?,
    @Json(name = "totalTaxAmount")
    val totalTaxAmount: BigDecimal?,
    @Json(name = "totalFeeAmount")
    val totalFeeAmount: BigDecimal?,
    @Json(name = "totalNetRevenue")
    val totalNetRevenue: BigDecimal?,
    @Json(name = "modifiedDisplayNetRevenue")
    val modifiedDisplayNetRevenue: BigDecimal?,
    @Json(name = "noticeText")
    val noticeText: String?,
    @Json(name = "sumTaxItemList")
    val sumTaxItemList: List<TaxItemDTO>?,
    @Json(name = "gl_Visible_Device_Insurance_Offer")
    val insInsuranceAmount: BigDecimal?,
    @Json(name = "gl_Visible_Device_Extended_Warranty_Offer")
    val insServiceContractAmount: BigDecimal?,
    @Json(name = "totalMembersInGroup")
    val totalMembersInGroup: BigDecimal?,
    @Json(name = "discountList")
    val discountList: List<DiscountListDTO>?
):Parcelable {
    /**
     * Declared as a companion named CREATOR so Android finds the CREATOR field it needs when
     * unparcelling; it only hands the parcel to the private constructor.
     */
    companion object CREATOR: Parcelable.Creator<StatementDetailsDTO> {
        override fun createFromParcel(parcel: Parcel):StatementDetailsDTO {
            return StatementDetailsDTO(parcel)
        }

        override fun newArray(size: Int): Array<StatementDetailsDTO?>{
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads values in the same order writeToParcel wrote them, and one read out of order shifts
     * every later read. BigDecimal values travel as Serializable and are cast back, and the
     * nullable cast lets a written null return as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as BigDecimal?,
        parcel.readSerializable() as BigDecimal?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as BigDecimal?,
        parcel.readSerializable() as BigDecimal?,
        parcel.readSerializable() as BigDecimal?,
        parcel.readSerializable() as BigDecimal?,
        parcel.readString(),
        if (parcel.readInt() != 0){
            // A flag of 1 means a list follows: its size, then that many TaxItemDTO bodies with
            // nothing between them.
            val length = parcel.readInt()
            val tmpSumTaxItemList = mutableListOf<TaxItemDTO>()

            // For a size of 0 the range 1..0 is empty, so an empty list comes back as an empty
            // list, while a flag of 0 gives null.
            for (i in 1..length)
                tmpSumTaxItemList.add(TaxItemDTO.createFromParcel(parcel))
            tmpSumTaxItemList
        } else
            null,
        parcel.readSerializable() as BigDecimal?,
        parcel.readSerializable() as BigDecimal?,
        parcel.readSerializable() as BigDecimal?,
        if (parcel.readInt() != 0) {
            // Same layout as sumTaxItemList: after a flag of 1 and a size of 2, two
            // DiscountListDTO bodies are read one after another.
            val length = parcel.readInt()
            val tmpDiscountList = mutableListOf<DiscountListDTO>()

            for (i in 1..length)
                tmpDiscountList.add(DiscountListDTO.createFromParcel(parcel))

            tmpDiscountList
        } else
            null
    )
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents():Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.msgId)
        parcel.writeString(this.customerType)
        parcel.writeString(this.planId)
        parcel.writeSerializable(this.grossPrice)
        parcel.writeSerializable(this.discountPrice)
        parcel.writeString(this.geocode)
        parcel.writeString(this.taxTreatment)
        parcel.writeString(this.classCode)
        parcel.writeSerializable(this.totalTaxAmount)
        parcel.writeSerializable(this.totalFeeAmount)
        parcel.writeSerializable(this.totalNetRevenue)
        parcel.writeSerializable(this.modifiedDisplayNetRevenue)
        parcel.writeString(this.noticeText)
        // Writes 1 and then the size for a present list, or only 0 for null. For example, a list
        // of three items writes 1, 3, then three item bodies.
        if (this.sumTaxItemList != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.sumTaxItemList.size)
            this.sumTaxItemList.forEach {
                // Each item writes only its own fields, so the reader depends on the size written
                // above to know how many bodies to read.
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // These three amounts come after sumTaxItemList and before discountList, both here and in
        // the constructor.
        parcel.writeSerializable(this.insInsuranceAmount)
        parcel.writeSerializable(this.insServiceContractAmount)
        parcel.writeSerializable(this.totalMembersInGroup)
        if (this.discountList != null) {
            parcel.writeInt((1))
            parcel.writeInt(this.discountList.size)
            this.discountList.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt((0))
        }
    }
}
