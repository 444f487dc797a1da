/*
 * Holds three device upgrade URLs that Moshi reads from keys of the same names, together with the
 * fixed values DeviceUpgradeDefaults supplies in their place.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceUpgradeDTO(
    @Json(name = "loanPayment") val loanPayment: String,
    @Json(name = "turnOffFMI") val turnOffFMI: String,
    @Json(name = "shippingVendorLocations") val shippingVendorLocations: String
)

/** Used when the environment file has no deviceUpgrade or upgradeEligibleDevice section. */
object DeviceUpgradeDefaults {
    /**
     * All three URLs are set, so a fallback is a complete DTO.
     */
    val deviceUpgradeDto = DeviceUpgradeDTO(
        loanPayment = "https://www.carrier-two.example/help/device-loan-payment",
        turnOffFMI = "https://www.carrier-two.example/help/turn-off-find-my",
        shippingVendorLocations = "https://tools.usps.com/find-location.htm"
    )
    /**
     * Both lists are empty.
     */
    val upgradeDeviceList = UpgradeDeviceList(iosDevicelist = emptyList(), androidDevicelist = emptyList())
}
