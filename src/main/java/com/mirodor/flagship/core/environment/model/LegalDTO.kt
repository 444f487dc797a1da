/*
 * Holds the legal and help links read from environment JSON, with a nested AndroidLegalDTO for the
 * platform-specific part. Moshi maps each short JSON key, such as registerTCs, onto a longer
 * property name.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter uses the constructor default for any of the six defaulted fields whose key
 * is absent. A missing or null privacy, registerTCs, purchaseServiceTCs or android key makes
 * parsing throw JsonDataException.
 */
@JsonClass(generateAdapter = true)
data class LegalDTO(
    @Json(name = "privacy")
    val privacyPolicyUrl: String,
    @Json(name = "registerTCs")
    val registerTermsAndConditionsUrl: String,
    @Json(name = "simInstall")
    val howToInstallSimUrl: String = "https://www.carrier-one.example/help/how-to-insert-sim-card",
    @Json(name = "returnPolicy")
    val returnPolicyUrl: String = "http://www.carrier-one.example/returns-policy",
    @Json(name = "purchaseServiceTCs")
    val purchaseServiceTermsAndConditionsUrl: String,
    @Json(name = "android")
    val android: AndroidLegalDTO,
    @Json(name = "legalDisclosures")
    val legalDisclosures: String = "https://carrier-two.example/legal/legal-disclosures/mobile",
    @Json(name = "supplementalTerms")
    val supplementalTerms: String = "https://carrier-two.example/legal/supplemental-terms/mobile",
    @Json(name = "ccpa")
    val ccpaDataPrivacyUrl: String = "https://carrier-one.example/legal/data-and-privacy-portal",
    @Json(name = "doNotSellPersonalInfo")
    val doNotSellPInfoUrl: String =
        "https://www.carrier-two.example/legal/do-not-sell-my-personal-info?type=native",
)
