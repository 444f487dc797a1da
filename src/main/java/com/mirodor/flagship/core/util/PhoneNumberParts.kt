/*
 * Holds the three groups that parsePhoneNumber cuts from a ten-character number.
 */
package com.mirodor.flagship.core.util

data class PhoneNumberParts(val npa: String, val nxx: String, val subscriber: String)
