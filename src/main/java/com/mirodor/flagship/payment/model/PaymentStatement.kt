/*
 * Pairs a response DTO, passed up to NAResponse, with an optional list of statement items.
 */
package com.mirodor.flagship.payment.model

import com.mirodor.flagship.core.model.NAResponse
import com.mirodor.flagship.core.model.NAResponseDTO

data class PaymentStatement(val respDto: NAResponseDTO, val items: List<PaymentStatementItem>?) : NAResponse(respDto)
