/*
 * Holds whether automatic payment is enabled, with no JSON mapping annotations.
 */
package com.mirodor.flagship.payment.model

data class AutoPay(val enabled: Boolean)
