/*
 * Moshi adapter that turns the wire NAFResponseDTO into a NAFResponse. It copies status, usePage
 * and fault, converts each non-null page through the screen template its name selects, and
 * flattens modules into one map.
 */
package com.mirodor.flagship.flow.model

import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.mirodor.flagship.core.model.NAFModule
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.NAFResponseDTO
import com.mirodor.flagship.core.model.Status
import app.cart.ScreenTemplate

class FlowAdapter {

    @FromJson
    fun deserialize(value: NAFResponseDTO): NAFResponse {
        val data = NAFResponse()
        // A response without a status gets a default Status built from "01" and seven nulls.
        data.status = value.status ?: Status("01", null, null, null, null, null, null, null)
        data.usePage = value.usePage
        data.apigeeError = value.fault

        value.pages?.forEach { (key, value) ->
            if (value != null) {

                // Keys emailVerified and ShortCodeCheck pick their template by key. Any other page
                // uses its tpl entry, and a missing or non-string tpl yields an empty name.
                val tplName = when {
                    key == "emailVerified" -> "emailVerified"
                    key == "ShortCodeCheck" -> "ShortCodeCheck"
                    else -> value["tpl"] as? String ?: ""
                }

                val template = ScreenTemplate.fromTemplateName(tplName)

                // With no matching template, no converter or a null conversion, a plain NAFPage is
                // used instead. A converter result that is not a NAFPage is dropped by the check
                // below.
                val page =
                    template?.converter?.apply(value as Map<String, Any>) ?: NAFPage(value as Map<String, Any>)

                if (page is NAFPage) {
                    (data.pages as MutableMap<String, NAFPage>)[key] = page
                }
            }
        }

        // Absent or non-map modules leave the response with pages only.
        val modules = value.modules as? Map<String, Any> ?: return data
        // List entries are keyed by each item's id. For {a:[{id:x},{id:y}], b:{...}} the keys are
        // x, y and b, and a repeated id overwrites the earlier one. Any other value type throws
        // and aborts the whole parse.
        modules.forEach { (key, value) ->
            when (value) {
                is List<*> -> {
                    value.forEach { item ->
                        item as Map<String, Any>
                        (data.modules as MutableMap<String, NAFModule>)[item["id"] as String] = NAFModule(item)
                    }
                }
                is Map<*, *> -> {
                    (data.modules as MutableMap<String, NAFModule>)[key] = NAFModule(value as Map<String, Any>)
                }
                else -> throw InvalidArgumentException("Unknown NAFResponse")
            }
        }
        return data
    }

    @ToJson
    fun serialize(value: NAFResponse): NAFResponseDTO {
        return NAFResponseDTO()
    }
}
