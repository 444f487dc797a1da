package com.mirodor.flagship.core.cart.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** The loaded cart handed to the number strategy screen as an intent extra; its callers read no field. */
@Parcelize
class CartInfo : Parcelable
