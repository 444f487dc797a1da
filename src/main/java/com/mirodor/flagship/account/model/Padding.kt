/*
 * Serializable, mutable holder of four nullable side values, each defaulting to zero.
 */
package com.mirodor.flagship.account.model

import java.io.Serializable

data class Padding(
    var bottom: Int? = 0,
    var left: Int? = 0,
    var right: Int? = 0,
    var top: Int? = 0
): Serializable
