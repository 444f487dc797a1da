/*
 * Classifies a purchase as Byod, NewDevice or Unknown, matching two exact case-sensitive labels
 * and sending everything else to Unknown.
 */
package com.mirodor.flagship.core.cart.model

enum class PurchaseType {
    Byod,
    NewDevice,
    Unknown;

    companion object {
        fun parse(stateString: String): PurchaseType {
            return when(stateString) {
                "BYOD" -> Byod
                "Device Purchase" -> NewDevice
                else -> Unknown
            }
        }
    }
}
