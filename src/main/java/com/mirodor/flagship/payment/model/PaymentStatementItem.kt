/*
 * Declares an abstract base type with no members, which statement item kinds extend.
 */
package com.mirodor.flagship.payment.model

abstract class PaymentStatementItem
