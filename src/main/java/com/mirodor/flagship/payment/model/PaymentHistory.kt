/*
 * Bundles a response DTO, which is also handed to the NAResponse base, with a nullable list of
 * history items.
 */
package com.mirodor.flagship.payment.model

import com.mirodor.flagship.core.model.NAResponse
import com.mirodor.flagship.core.model.NAResponseDTO

data class PaymentHistory(
    val respDto: NAResponseDTO,
    val items: List<PaymentHistoryItem>?
) : NAResponse(respDto)
