/*
 * Immutable app settings: two timeouts in seconds, a template id, per-section base paths and
 * carrier names.
 */
package com.mirodor.flagship.core.appconfig.model

data class AppConfig(
    val authTokenTimeoutSeconds: Long,
    val mdnTimeoutSeconds: Long,
    val orderTemplateId: String,
    val basePaths: Map<AppConfigSection, String>,
    val carrierName: List<String>
)
