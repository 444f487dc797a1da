/*
 * Declares the one property, an email, shared by user types.
 */
package com.mirodor.flagship.account.model

interface CommonUser {
    val userEmail: String
}
