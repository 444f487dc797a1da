/*
 * Pairs an atom type with the data that its view renders.
 */
package com.mirodor.flagship.atomic.atoms

import app.cart.AtomType

import java.io.Serializable

data class AtomItem(val flowAtom: AtomType, val data: Any) : Serializable
