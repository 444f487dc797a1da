/*
 * Holds a billing statement response as a list of MtxEventV1 charge events.
 */
package com.mirodor.flagship.payment.model

data class BillingStatementsResponse(
        val chargeEvent: List<MtxEventV1>
)
