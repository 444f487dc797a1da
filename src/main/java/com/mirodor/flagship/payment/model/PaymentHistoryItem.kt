/*
 * Holds one payment history entry whose fields, including an optional action map reference, are
 * all nullable.
 */
package com.mirodor.flagship.payment.model

import com.mirodor.flagship.core.model.ActionMapRef

data class PaymentHistoryItem(val type : String?, val title : String?,
                              val desc : String?, val value : String?,
                              val valueIcon : String?,
                              val actionMap : ActionMapRef?)
