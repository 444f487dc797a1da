/*
 * Order history content: a status, view-tracking values and string-keyed action maps, plus
 * optional items.
 */
package com.mirodor.flagship.order.model

import com.mirodor.flagship.core.model.ActionMapDef
import com.mirodor.flagship.core.model.Status

data class OrderHistory (
    val status: Status,
    val viewTracking: Map<String, Any>,
    val actionMaps: Map<String, ActionMapDef>,
    val items: List<OrderHistoryItem>?
)
