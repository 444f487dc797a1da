/*
 * Title and description data for an atom, built from a page map by its companion.
 */
package com.mirodor.flagship.atomic.atoms

import app.cart.PageMapper

import com.mirodor.flagship.core.model.NAFPage

import java.io.Serializable

data class Body1Data(val title: String?, val desc: String?) : Serializable {

    companion object FlowMap : PageMapper<Body1Data> {

        /**
         * A missing key or a non-string value becomes null, and a null map gives null for both
         * fields.
         */
        override fun fromMap(map: Map<*, *>?, page: NAFPage?): Body1Data {
            val title = map?.get("title") as? String
            val desc = map?.get("desc") as? String

            return Body1Data(title, desc)
        }
    }
}
