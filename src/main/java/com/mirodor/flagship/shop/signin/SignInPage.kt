/*
 * Builds the sign-in screen model from a page map passed to the NAFPage base. The init block
 * removes the heading, items and ctas entries from the inherited data map and turns them into
 * typed properties. Each item goes by its type key into the email field, the password field or the
 * line item, and the first CTA becomes cta. Every property has a private setter, so none can be
 * changed from outside after construction.
 */
package com.mirodor.flagship.shop.signin

import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef
import java.io.Serializable

class SignInPage(map: Map<String, Any?>) : NAFPage(map) {
    var heading: String? = null
        private set
    var emailField: FormField? = null
        private set
    var passwordField: FormField? = null
        private set
    var lineItem: LineItem? = null
        private set
    var cta: Cta? = null
        private set

    init {
        // Removing the key keeps it out of data after init. A heading that is not a String is
        // dropped, so heading stays null.
        val heading = data.remove("heading")
        if (heading is String) {
            this.heading = heading
        }

        val itemList = data.remove("items") as? List<*>
        // Items that are not maps, or whose type matches none of the three keys, are skipped. A
        // repeated type overwrites the earlier one, so with two emailFormField items the later one
        // wins.
        itemList?.forEach { item ->
            val data = item as? Map<*, *>
            data?.let {
                when (it["type"]) {
                    "emailFormField" -> emailField = FormField(data["title"] as String?,
                        data["value"] as String?,
                        data["desc"] as String?,
                        getFocusTracking(data["focusTracking"] as Map<String, String>?)
                    )
                    "passwordFormField" -> {
                        passwordField = FormField(data["title"] as String?,
                            data["value"] as String?,
                            data["desc"] as String?,
                            getFocusTracking(data["focusTracking"] as Map<String, String>?)
                        )
                    }
                    "lineitem" -> lineItem = LineItem(data["desc"] as String?)
                }
            }
        }

        // Only the first CTA is used.
        val ctasList = data.remove("ctas") as? List<*>
        ctasList?.takeIf { it.isNotEmpty() }?.let {
            // An empty ctas list is ignored. A first entry whose action is missing or is not a
            // map throws here.
            val ctaData =  ctasList[0] as Map<*, *>
            cta = Cta(title = ctaData["title"] as String?,
                style = ctaData["style"] as String?,
                actionRef = (ctaData["action"] as Map<*, *>).toNAFActionRef())
        }
    }


    data class Cta(val title: String?, val style: String?, val actionRef: NAFActionRef?) :
        Serializable

    data class LineItem(val desc: String?) : Serializable
}
