/*
 * Holds a decoded response body whose fields all start null, so a missing JSON key leaves its
 * field null.
 */
package com.mirodor.flagship.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Base data transfer object for responses.
 */
@JsonClass(generateAdapter = true)
class NAFResponseDTO {
    @Json(name = "status")
    var status: Status? = null

    /**
     * Typed as Any, so Moshi yields raw maps, lists, strings, doubles or booleans.
     */
    @Json(name = "modules")
    var modules: Any? = null

    @Json(name = "pages")
    var pages: Map<String, Map<String, Any>>? = null

    @Json(name = "fault")
    var fault: ApigeeError? = null

    @Json(name = "usePage")
    var usePage: String? = null
}
