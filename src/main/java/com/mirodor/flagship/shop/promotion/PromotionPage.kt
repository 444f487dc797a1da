/*
 * Reads optional promotion fields from a page's raw data; when there is no params map, all four
 * fields stay null.
 */
package com.mirodor.flagship.shop.promotion

import com.mirodor.flagship.core.model.NAFPage

open class PromotionPage(map: Map<String, Any>) : NAFPage(map) {
    var unitPrice: String? = null
        private set
    private var promoExternalId: String? = null
    var sdkFlag: String? = null
        private set
    private var usePromo: String? = null

    init {
        // Removes params from data, so code that reads data later no longer sees that entry.
        val params = data.remove("params") as? Map<*, *>
        if (params != null) {
            unitPrice = params["unit_price"] as String?
            promoExternalId = params["promo_external_id"] as String?
            sdkFlag = params["isSDK"] as String?
            usePromo = params["use_promo"] as String?
        }
    }
}
