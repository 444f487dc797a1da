/*
 * Holds a device's platform, model and carrier; any omitted field takes its default, with the
 * platform defaulting to Android.
 */
package com.mirodor.flagship.core.products.model

import com.mirodor.flagship.servicesignup.general.model.DevicePlatform

data class ByodDevice(
  val os: DevicePlatform = DevicePlatform.Android,
  val model: String = "",
  val carrier: String = ""
)
