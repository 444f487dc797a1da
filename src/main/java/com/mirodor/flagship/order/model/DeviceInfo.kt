/*
 * Plain value holder in which only imageURL may be null.
 */
package com.mirodor.flagship.order.model

data class DeviceInfo(
  val name: String,
  val color: String,
  val storage: String,
  val imageURL: String?,
  val make: String
)
