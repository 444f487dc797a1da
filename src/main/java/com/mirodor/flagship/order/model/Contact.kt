/*
 * Holds four required contact strings. Parcelize makes it Parcelable, and the JsonClass annotation
 * lets Moshi use a matching adapter class.
 */
package com.mirodor.flagship.order.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
@Parcelize
data class Contact(
    val contactPhone: String,
    val contactEmail: String,
    val contactLastName: String,
    val contactFirstName: String
): Parcelable
