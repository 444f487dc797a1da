/*
 * Sealed root for payment kinds, so a when over its subclasses can be exhaustive.
 */
package com.mirodor.flagship.payment.model

sealed class PaymentType
