package com.mirodor.flagship.account.model

/** One feature of the customer's service (e.g. hotspot, Wi-Fi calling) with its status. */
data class AccountFeature(
    val id: Feature,
    val description: String,
    val status: FeatureStatus
)
