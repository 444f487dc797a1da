/*
 * Numbers of type Int, Long, Float or Double become Int by truncation (2.9 gives 2) and other
 * types give null; the extensions wrap maps or strings into action refs or validators and pass
 * null through.
 */
package com.mirodor.flagship.core.model

fun numbericToInt(any: Any?) =
        when(any) {
            is Int -> any
            is Long -> any.toInt()
            is Float -> any.toInt()
            is Double -> any.toInt()
            else -> null
        }

fun Map<*, *>?.toNAFActionRef() = this?.let { NAFActionRef(it) }
fun Map<*, *>?.toNAFValidator() = this?.let { NAFValidator(it) }
fun String?.toNAFActionRef() = this?.let { NAFActionRef(mapOf("use" to it)) }
