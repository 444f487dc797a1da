/*
 * Turns a loosely typed map into a serializable list-item model. Each field is cast safely, so a
 * missing or wrongly typed title, desc or sep value (sep feeds showSeparator) becomes null.
 */
package com.mirodor.flagship.atomic.atoms

import app.cart.PageMapper
import com.mirodor.flagship.core.model.NAFPage
import java.io.Serializable

data class ListItem1Data(
    val title: String?,
    val desc: String?,
    val showSeparator: Boolean?
) : Serializable {
    companion object FlowMap : PageMapper<ListItem1Data> {
        override fun fromMap(
            map: Map<*, *>?,
            page: NAFPage?
        ): ListItem1Data {
            return ListItem1Data(
                title = map?.get("title") as? String,
                desc = map?.get("desc") as? String,
                showSeparator = map?.get("sep") as? Boolean
            )
        }
    }
}
