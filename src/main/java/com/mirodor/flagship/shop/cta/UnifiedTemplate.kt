/*
 * Open PageTemplate subtype, built from a map, adding no members of its own.
 */
package com.mirodor.flagship.shop.cta

import com.mirodor.flagship.account.model.PageTemplate

open class UnifiedTemplate (map: Map<String, Any?>) : PageTemplate(map){
}
