/*
 * Holds the details of a member request and lets it travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must stay in step: the constructor reads
 * fourteen values positionally in exactly the order they are written. Thirteen of them are
 * strings; requestedAmount is written and read as a Serializable.
 */
package com.mirodor.flagship.core.group.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

@SuppressLint("ParcelCreator")
data class MemberRequestsDetailsResponse(
    val status: String? = "",
    val ThankyouNote: String? = "",
    val DeclinedReason: String? = "",
    val RequesterNote: String? = "",
    val requesterId: String? = "",
    val requesterfirebaseId: String? = "",
    var requester: String? = "",
    val requestedAmount: BigDecimal? = null,
    val gifterId: String? = "",
    val gifter: String? = "",
    val GifterNote: String? = "",
    val gifterfirebaseId: String? = "",
    val CreatedDate: String? = "",
    val dueDate: String? = ""
) : Parcelable {
  /**
   * Arguments bind positionally to the primary constructor, so this read order must match both the
   * property order and writeToParcel. If a string field is moved in only one place, values end up
   * in the wrong fields without any error.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readSerializable() as BigDecimal?,
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(status)
    parcel.writeString(ThankyouNote)
    parcel.writeString(DeclinedReason)
    parcel.writeString(RequesterNote)
    parcel.writeString(requesterId)
    parcel.writeString(requesterfirebaseId)
    parcel.writeString(requester)
    // BigDecimal is Serializable, so the amount goes through Java serialization, and a null amount
    // writes and reads back as null.
    parcel.writeSerializable(requestedAmount)
    parcel.writeString(gifterId)
    parcel.writeString(gifter)
    parcel.writeString(GifterNote)
    parcel.writeString(gifterfirebaseId)
    parcel.writeString(CreatedDate)
    parcel.writeString(dueDate)
  }

  /**
   * Returning 0 declares that the parcel holds no file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Android locates the Creator through a static field named CREATOR, which this companion name
   * provides.
   */
  companion object CREATOR : Parcelable.Creator<MemberRequestsDetailsResponse> {
    override fun createFromParcel(parcel: Parcel): MemberRequestsDetailsResponse {
      return MemberRequestsDetailsResponse(parcel)
    }

    /**
     * Returns an array of the requested size with every slot null.
     */
    override fun newArray(size: Int): Array<MemberRequestsDetailsResponse?> {
      return arrayOfNulls(size)
    }
  }
}
