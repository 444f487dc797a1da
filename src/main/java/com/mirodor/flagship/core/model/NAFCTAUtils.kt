/*
 * Null-safe factory: a null map gives null, and any other map gives a NAFCTA built from it.
 */
package com.mirodor.flagship.core.model

fun Map<*, *>?.toNAFCTA(): NAFCTA? {
    return this?.let { NAFCTA(it) }
}
