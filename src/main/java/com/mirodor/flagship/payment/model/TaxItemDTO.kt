/*
 * Holds one summarized tax line, parsed from JSON by a Moshi-generated adapter and parcelled as a
 * Parcelable. StatementDetailsDTO writes these bodies inline in its own parcel and reads them back
 * through CREATOR.createFromParcel.
 */
package com.mirodor.flagship.payment.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class TaxItemDTO(
    @Json(name = "sumTaxItemType")
    val sumTaxItemType: String?,
    @Json(name = "sumTaxType")
    val sumTaxType: String?,
    @Json(name = "sumDescription")
    val sumDescription: String?,
    @Json(name = "sumTaxAmount")
    val sumTaxAmount: BigDecimal?
):Parcelable {
    companion object CREATOR: Parcelable.Creator<TaxItemDTO> {
        override fun createFromParcel(parcel: Parcel): TaxItemDTO {
            return TaxItemDTO(parcel)
        }

        override fun newArray(size: Int): Array<TaxItemDTO?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the three strings and then the Serializable amount in the order writeToParcel writes
     * them. No length or marker is stored, so changing the order or count here would corrupt every
     * value the enclosing parcel reads after it.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as BigDecimal?
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes four values with no leading flag and does not use flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.sumTaxItemType)
        parcel.writeString(this.sumTaxType)
        parcel.writeString(this.sumDescription)
        parcel.writeSerializable(this.sumTaxAmount)
    }
}
