/*
 * Page model that takes the url entry out of its data map.
 */
package com.mirodor.flagship.core.ui.dialog

import com.mirodor.flagship.core.model.NAFPage

class UrlPage(map: Map<String, Any?>) : NAFPage(map) {

    val url: String? = data.remove("url") as? String

}
