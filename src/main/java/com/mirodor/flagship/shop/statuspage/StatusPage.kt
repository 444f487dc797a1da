/*
 * Page model that takes the status and url entries out of its data map.
 */
package com.mirodor.flagship.shop.statuspage

import com.mirodor.flagship.core.model.NAFPage

open class StatusPage(map: Map<String, Any>): NAFPage(map) {
    /**
     * remove also takes the key out of data, so other readers of data no longer see it; a
     * non-String value gives null.
     */
    var status = this.data.remove("status") as? String?
        private set
    private var url = this.data.remove("url") as? String?
}
