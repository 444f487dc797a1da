/*
 * Moshi adapter methods that convert between the wire DTO and the DeviceInfo model. On reading,
 * the compatibility code becomes a CompatibilityState and the swap flag string becomes a Boolean.
 * Writing reverses both steps.
 */
package com.mirodor.flagship.servicesignup.general.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DeviceInfoAdapters {

  @FromJson
  fun deserialize(value: DeviceCompatibilityCheckResponseDTO): DeviceInfo {

    // Any code other than "N" or "Y", including an empty string, maps to NMICompatibility. The raw
    // code is then stored in state, so serialize can write it back unchanged.
    val compatibilityState = when (value.compatibility) {
      "N" -> CompatibilityState.NotCompatibility
      "Y" -> CompatibilityState.CanCompatibility
      else -> CompatibilityState.NMICompatibility
    }.apply { state = value.compatibility }

    // Only the exact string "true" counts. For example, "TRUE", "yes" or a null value all give
    // false.
    val isSwappable = value.isSwapEligible == "true"

    return DeviceInfo(compatibilityState, value.message, isSwapEligible = isSwappable)
  }

  /**
   * The Boolean is written back as "true" or "false", which deserialize reads again as the same
   * value.
   */
  @ToJson
  fun serialize(value: DeviceInfo) = DeviceCompatibilityCheckResponseDTO(
      value.deviceCompatabilityState.state, value.message, value.isSwapEligible.toString())
}
