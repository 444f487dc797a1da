/*
 * Holds claim reason labels as strings in a companion object.
 */
package com.mirodor.flagship.order.model

class ClaimReasons {

    companion object {

        /**
         * These three are public vals that other code reads as ClaimReasons.noneValue and so on;
         * the labels below are private const.
         */
        val noneValue = "NONE"
        val nullValue = "NULL"
        val antiTheftValue = "Anti-Theft"

        private const val liquidDamage = "Liquid Damage"
        private const val physicalDamage = "Physical Damage"
        private const val wrongSerialNumber = "Wrong Serial Number"
        private const val stolen = "Stolen"
        private const val receivedLate = "Received Late"
        private const val wrongMakeMode = "Wrong Make/Mode"
    }
}
