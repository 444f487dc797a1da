/*
 * Turns a raw page map into typed fields. It takes the "items" list out of data and keeps the
 * first image reference and first heading found by item id. It then reads each map in bottomItems
 * into a Cta and keeps those titled "Try new payment method" or "Cancel". The nested data classes
 * are Serializable holders, and the public fields are set only during init.
 */
package com.mirodor.flagship.ice.ui

import com.mirodor.flagship.account.model.PageTemplate
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.toNAFActionRef
import java.io.Serializable

open class CancelConfirmationTemplate(map: Map<String, Any>) : PageTemplate(map) {


    /**
     * This starts as null, so init always sets it to pageTitle.
     */
    private var savedPageTitle : String? = null

    var heading : String? = null
        private set

    var imageReference : String? = null
        private set

    data class Padding(
        var bottom: Int = 0,
        var left: Int = 0,
        var right: Int = 0,
        var top: Int = 0
    ) : Serializable

    data class Item(
        var action: NAFActionRef? = null,
        var enabled: Boolean? = false,
        var id: String? = null,
        var image: String? = null,
        var style: String? = null,
        var title: String? = null,
        var type: String? = null,
        var value: String? = null,
        var padding: Padding? = null
    ) : Serializable


    data class Cta(
        var title: String = "", var style: String? = "",
            var enabled: Boolean? = false,
            var action: NAFActionRef? = null
            ) : Serializable

    var tryPaymentCta: Cta? = null
    private set

    var cancelCta: Cta? = null
    private set

    init {
        savedPageTitle = savedPageTitle ?: pageTitle
        // remove() also deletes "items" from data. If the value is not a list, the loop is
        // skipped.
        val list = data.remove("items") as? List<*>
        list?.forEach { element ->
            val item = Item()
            // entries that are not maps are skipped
            val map = element as? Map<*, *> ?: return@forEach
            // Because of the elvis operator, the first match wins: two "heading1" entries with "A"
            // then "B" give heading "A". Other ids are ignored.
            when(map["id"] as String?){
                "image1" -> imageReference = imageReference ?: map["imageReference"] as String?
                "heading1" -> heading = heading ?: map["heading"] as String?
            }
        }

        val bottomList = bottomItems
        bottomList?.forEach {  map ->
            val cta = Cta()
            // Title uses a hard cast, so a non-string title throws. Style and action use soft
            // casts and become null on a type mismatch.
            map.forEach { (key, value) ->
                when(key) {
                    "title" -> cta.title = value as String
                    "style" -> cta.style = value as? String
                    "action" -> cta.action = (value as? Map<String, Any>).toNAFActionRef()
                }
                // This check runs after every key, not once per map. Since the same object is
                // stored, keys read later still change it. The match ignores case, and if several
                // maps match, the last one is kept.
                if(cta.title.equals("Try new payment method", true)) {
                    tryPaymentCta = cta
                }
                if(cta.title.equals("Cancel", true)) {
                    cancelCta = cta
                }
            }
        }
    }
}
