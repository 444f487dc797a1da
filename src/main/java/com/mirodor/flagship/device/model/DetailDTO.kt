/*
 * Moshi model of an error detail with one required errorcode string.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DetailDTO(val errorcode: String)
