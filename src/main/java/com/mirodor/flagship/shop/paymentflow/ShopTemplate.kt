/*
 * Names the shop page type; it adds nothing to PageTemplate's map constructor.
 */
package com.mirodor.flagship.shop.paymentflow

import com.mirodor.flagship.account.model.PageTemplate

open class ShopTemplate(map: Map<String, Any>) : PageTemplate(map) {
}
