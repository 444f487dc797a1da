/*
 * Builds a page's list of atoms from its raw map data.
 */
package com.mirodor.flagship.core.ui.dialog

import app.cart.AtomType
import com.mirodor.flagship.atomic.atoms.AtomItem
import com.mirodor.flagship.core.model.NAFPage

class ModalPage(_data: Map<String, Any>) : NAFPage(_data) {
    val atoms: List<AtomItem>?

    init {
        // Removes "atoms" from data and keeps only entries that are maps, have a known "type" and
        // parse; for example, three entries with one unknown type give two atoms.
        atoms = (data.remove("atoms") as? List<*>)?.mapNotNull { jsonAtom ->
            (jsonAtom as? Map<*, *>)?.let { AtomType.byAtomName(it["type"] as? String) }?.let {
                it.flowMap.fromMap(jsonAtom as Map<String, Any>, this)?.let { atom ->
                    AtomItem(
                        it,
                        atom
                    )
                }
            }
        }
    }
}
