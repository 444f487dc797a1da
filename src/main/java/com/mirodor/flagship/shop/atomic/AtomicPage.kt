/*
 * Pulls a page's atom list and CTA list out of its raw map, removing both keys from data so they
 * stay only in typed form. Items that can't be parsed are skipped, not reported.
 */
package com.mirodor.flagship.shop.atomic

import app.cart.AtomType
import com.mirodor.flagship.atomic.atoms.AtomItem
import com.mirodor.flagship.core.model.NAFCTA
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFCTA

open class AtomicPage(map: Map<String, Any?>) : NAFPage(map) {
    var atoms: List<AtomItem>? = null
        private set

    init {
        (data.remove("atoms") as? List<*>)?.let { list ->
            val atoms = ArrayList<AtomItem>()
            // Entries are dropped if they are not maps, have an unknown type, or are rejected by
            // flowMap. If "atoms" is missing or not a list, atoms stays null; an empty list gives
            // an empty result.
            for (item in list) {
                val map = item as? Map<String, Any?>
                if (map != null) {
                    val type = map["type"] as? String
                    val atomType = AtomType.byAtomName(type)
                    if(atomType != null){
                        val value = atomType.flowMap.fromMap(map, this)
                        if (value != null ) {
                            atoms.add(AtomItem(atomType, value))
                        }
                    }
                }
            }
            this.atoms = atoms
        }
    }
    var ctas: List<NAFCTA>? = null
        private set
    /**
     * Runs after the atoms block, in declaration order. Items that toNAFCTA turns into null are
     * dropped.
     */
    init {
        (data.remove("ctas") as? List<*>)?.let { list ->
            val ctas = ArrayList<NAFCTA>()
            for (item in list) {
                val map = item as? Map<String, Any?>
                map?.toNAFCTA()?.also {
                    ctas.add(it)
                }
            }
            this.ctas = ctas
        }
    }
}
