/*
 * Description and bullet data for an atom, parsed from a page map by its companion.
 */
package com.mirodor.flagship.atomic.atoms

import app.cart.PageMapper

import com.mirodor.flagship.core.model.NAFPage

import java.io.Serializable

data class BulletList1Data(val desc: String?, val bullets: List<BulletList1BulletData>?) : Serializable {

    companion object FlowMap : PageMapper<BulletList1Data> {

        override fun fromMap(map: Map<*, *>?, page: NAFPage?): BulletList1Data {
            // bullets is never null in the result: a missing or non-list value gives an empty
            // list.
            val bullets = mutableListOf<BulletList1BulletData>()
            (map?.get("bullets") as? List<*>)?.forEach { item ->
                val obj = item as? Map<*, *>

                // Entries that are not maps are skipped. A map without a string "text" still adds
                // a bullet with null text, so [1, {"text": "a"}, {}] yields two bullets.
                if (obj != null) {
                    val text = obj["text"] as? String
                    val bullet = BulletList1BulletData(text)
                    bullets.add(bullet)
                }
            }
            val desc = map?.get("desc") as? String

            return BulletList1Data(desc, bullets)
        }
    }
}
