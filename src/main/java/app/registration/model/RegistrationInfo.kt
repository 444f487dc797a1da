/*
 * Holds the fields a user enters during registration and moves them between Android components as
 * a Parcelable. The parceling side writes the seven strings in a fixed order and the creator reads
 * them back in that same order.
 */
package app.registration.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class RegistrationInfo(
    val email: String = "",
    val password: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val referralCode: String = "",
    val campaignId: String = "",
    val inviteCode: String = ""
) : Parcelable {

    /**
     * The password is replaced with REDACTED, so logging this object does not print it.
     */
    override fun toString(): String {
        return "RegistrationInfo(email=$email, password=REDACTED, firstName=$firstName, lastName=$lastName, referralCode=$referralCode, campaignId=$campaignId, inviteCode=$inviteCode)"
    }

    /**
     * The write order must match the read order in createFromParcel exactly, because a Parcel has
     * no field names and reads values by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(password)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(referralCode)
        parcel.writeString(campaignId)
        parcel.writeString(inviteCode)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField makes CREATOR a plain static field on the class, which is where the Android
         * Parcelable mechanism looks for it.
         */
        @JvmField
        val CREATOR = RegistrationInfoCreator()
    }

    class RegistrationInfoCreator : Parcelable.Creator<RegistrationInfo> {

        /**
         * Each readString result is asserted non-null because every field is a non-null String and
         * writeToParcel always writes one.
         */
        override fun createFromParcel(`in`: Parcel) =
            RegistrationInfo(
                email = `in`.readString()!!,
                password = `in`.readString()!!,
                firstName = `in`.readString()!!,
                lastName = `in`.readString()!!,
                referralCode = `in`.readString()!!,
                campaignId = `in`.readString()!!,
                inviteCode = `in`.readString()!!
            )

        override fun newArray(size: Int): Array<RegistrationInfo?> =
            arrayOfNulls(size)
    }
}
