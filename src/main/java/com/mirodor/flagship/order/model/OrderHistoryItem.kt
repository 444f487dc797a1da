/*
 * One order history entry with optional type, title, description, value and action map reference.
 */
package com.mirodor.flagship.order.model

import com.mirodor.flagship.core.model.ActionMapRef

data class OrderHistoryItem(
    val type: String?,
    val title: String?,
    val desc: String?,
    val value: String?,
    val actionMap: ActionMapRef?
)
