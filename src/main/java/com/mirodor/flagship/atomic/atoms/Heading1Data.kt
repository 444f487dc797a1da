/*
 * Holds a heading's title and description read from a map, plus the whole source map in
 * completeMap; keys that are missing or not strings give null fields.
 */
package com.mirodor.flagship.atomic.atoms

import app.cart.PageMapper
import com.mirodor.flagship.core.model.NAFPage
import java.io.Serializable

data class Heading1Data(
    val title: String?,
    val desc: String?,
    val completeMap: Map<*,*>? = null
) : Serializable {

    companion object FlowMap : PageMapper<Heading1Data> {
        override fun fromMap(map: Map<*, *>?, page: NAFPage?): Heading1Data {
            return Heading1Data(
                title = map?.get("title") as? String,
                desc = map?.get("desc") as? String,
                completeMap = map
            )
        }
    }
}
