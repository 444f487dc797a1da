/*
 * Both fields are private and nullable, and data-class equality compares them both.
 */
package com.mirodor.flagship.order.model

data class MakeModel(private val model: String?, private val make: String?)
