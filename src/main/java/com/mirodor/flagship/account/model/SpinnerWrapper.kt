package com.mirodor.flagship.account.model

import java.io.Serializable

/***
 * This is used to bind to spinner item
 *
 *  @constructor Create SpinnerWrapper
 *  @param name Name of spinner option
 *  @param value Value of spinner option
 *  @param promoWarnings List of possible promo warnings
 */
data class SpinnerWrapper(var name: String? = "", var value: String? = "",
                          var promoWarnings: List<WrapperItem>? = null) : Serializable
