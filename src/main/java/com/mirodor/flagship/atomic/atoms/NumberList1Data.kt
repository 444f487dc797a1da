/*
 * Turns a loosely typed map into a numbered-list model. desc is cast directly, and each bullets
 * entry that is itself a map becomes one bullet with a safely cast text, in list order.
 */
package com.mirodor.flagship.atomic.atoms

import app.cart.PageMapper
import com.mirodor.flagship.core.model.NAFPage
import java.io.Serializable

data class NumberList1Data(
    val desc: String?,
    val bullets: List<NumberList1BulletData>?
) : Serializable {
    companion object FlowMap : PageMapper<NumberList1Data> {
        override fun fromMap(
            map: Map<*, *>?,
            page: NAFPage?
        ): NumberList1Data {
            // bullets is a list of maps
            val list = mutableListOf<NumberList1BulletData>()
            (map?.get("bullets") as? List<*>)?.forEach {
                (it as? Map<*, *>)?.let {
                    list.add(NumberList1BulletData(text = it["text"] as? String))
                }
            }

            // bullets is never null here. A missing or non-list value gives an empty list, and
            // non-map entries are skipped.
            return NumberList1Data(
                desc = map?.get("desc") as? String,
                bullets = list
            )
        }
    }
}
