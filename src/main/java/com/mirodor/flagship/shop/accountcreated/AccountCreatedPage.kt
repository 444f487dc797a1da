package com.mirodor.flagship.shop.accountcreated

import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef
import java.io.Serializable

class AccountCreatedPage(map: Map<String, Any>) : NAFPage(map) {
    var heading: String? = null
        private set
    var subheading: String? = null
        private set
    var cta: Cta? = null
        private set

    /**
     * Each key is removed from data as it is read, so later readers of data no longer see it.
     */
    init {
        heading = data.remove("heading") as? String
        subheading = data.remove("subheading") as? String
        val ctasList = data.remove("ctas") as? List<*>
        if (ctasList != null && ctasList.isNotEmpty()) {
            // Only the first CTA is used. A missing or empty ctas list leaves cta null. A
            // non-map entry throws instead. A missing action map leaves the action null.
            val ctaObject = ctasList[0] as Map<*, *>
            val title = ctaObject["title"] as String?
            val style = ctaObject["style"] as String?
            val actionRaw = ctaObject["action"] as Map<*, *>?
            val action = actionRaw?.toNAFActionRef()
            cta = Cta(title, style, action)
        }
    }

    /**
     * Serializable so the CTA can live inside a serialized page.
     */
    data class Cta(
            val title: String?,
            private val style: String?,
            val action: NAFActionRef?) : Serializable
}
