/*
 * Maps a port code to PortType with exact, case-sensitive matching: four codes mean PortNumber,
 * NEW means NewNumber, others give Unknown, and null stays null.
 */
package com.mirodor.flagship.core.cart.model

import com.mirodor.flagship.core.products.model.PortType

class PortNumberMapper {
    fun toPortNumberType(portInMdn: String?) : PortType? {
        portInMdn ?: return null
        return when (portInMdn) {
            "VISION" -> PortType.PortNumber
            "PI" -> PortType.PortNumber
            "EPS" -> PortType.PortNumber
            "NEW" -> PortType.NewNumber
            "RESELLER" -> PortType.PortNumber
            else -> PortType.Unknown
        }
    }

    companion object
}
