/*
 * Plain holder for one message string, with data-class equality and copy.
 */
package com.mirodor.flagship.account.model

data class ReferrerResponse(
    val message: String
)
