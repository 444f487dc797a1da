/*
 * Pairs a phone's serial number with its make and model, both nullable.
 */
package com.mirodor.flagship.order.model

data class PhoneDetails (
    val serialNumber: String?,
    val makeModel: MakeModel?
)
