/*
 * Maps each atom kind to a string name, a numeric id, a page mapper and the atom's class, so a
 * caller holding only the name or the id can reach the mapper and class. Both lookups scan every
 * entry in declaration order and return null when nothing matches.
 */
package app.cart

import com.mirodor.flagship.atomic.atoms.Body1
import com.mirodor.flagship.atomic.atoms.Body1Data
import com.mirodor.flagship.atomic.atoms.BulletList1
import com.mirodor.flagship.atomic.atoms.BulletList1Data
import com.mirodor.flagship.atomic.atoms.Gallery1
import com.mirodor.flagship.atomic.atoms.Gallery1Data
import com.mirodor.flagship.atomic.atoms.Heading1
import com.mirodor.flagship.atomic.atoms.Heading1Data
import com.mirodor.flagship.atomic.atoms.ListItem1
import com.mirodor.flagship.atomic.atoms.ListItem1Data
import com.mirodor.flagship.atomic.atoms.NumberList1
import com.mirodor.flagship.atomic.atoms.NumberList1Data

/**
 * Represents the different Atom types to be created.
 *
 */
enum class AtomType(val atomName: String,
                    val id: Int,
                    val flowMap: PageMapper<*>,
                    val clazz: Class<*>) {
    ATOM_GALLERY1("gallery1", 1, Gallery1Data.FlowMap, Gallery1::class.java),
    ATOM_HEADING1("heading1", 2, Heading1Data.FlowMap, Heading1::class.java),
    ATOM_LISTITEM1("listitem1", 3, ListItem1Data.FlowMap, ListItem1::class.java),
    ATOM_BULLETLIST1("bulletlist1", 4, BulletList1Data.FlowMap, BulletList1::class.java),
    ATOM_BODY1("body1", 5, Body1Data.FlowMap, Body1::class.java),
    ATOM_NUMBERLIST1("numberList1", 6, NumberList1Data.FlowMap, NumberList1::class.java);

    companion object {
        /**
         * A null id, or one outside 1 to 6, matches no entry and yields null; ids are distinct, so
         * at most one entry can match.
         */
        fun byId(id: Int?): AtomType? {
            return values().find { it.id == id }
        }

        /**
         * Matching is exact and case-sensitive, so "numberlist1" returns null while "numberList1"
         * returns ATOM_NUMBERLIST1.
         */
        fun byAtomName(name: String?): AtomType? {
            return values().find { it.atomName == name }
        }
    }
}
