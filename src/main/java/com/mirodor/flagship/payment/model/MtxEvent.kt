/*
 * Empty sealed base type whose set of direct subclasses is fixed at compile time.
 */
package com.mirodor.flagship.payment.model

sealed class MtxEvent
