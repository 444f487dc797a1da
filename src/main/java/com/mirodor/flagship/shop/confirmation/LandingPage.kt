/*
 * Page model built from a raw key-value map, adding nothing to PageTemplate.
 */
package com.mirodor.flagship.shop.confirmation

import com.mirodor.flagship.account.model.PageTemplate

open class LandingPage(map: Map<String, Any>) : PageTemplate(map) {

}
