/*
 * Turns a raw page map into a typed, flat list of page items. The items property takes the items
 * list out of the page data and converts each map into a PageItem. parseItems recurses into every
 * verticalLayout, so nested entries land in the same list. The list is wrapped in ItemList, and
 * ItemList and PageItem are both Serializable and compare by value.
 */
package com.mirodor.flagship.shop.phonezip

import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef
import java.io.Serializable

class PhoneZipPage(map: Map<String, Any?>) : NAFPage(map) {
    @Suppress("UNCHECKED_CAST")
    val items = (data["items"] as List<Map<String, Any?>>).let {
        val result = mutableListOf<Map<String, Any?>>()
        for (x in it) {
            // An entry matches when any of its values equals verticalLayout, not only its type
            // value.
            if (x.containsValue("verticalLayout")) {
                result.add(x)
            }
        }

        // the first vertical layout has to carry an item list
        result.firstOrNull()?.let { it["items"] as List<Map<*, *>> }

        (data.remove("items") as? List<*>)?.let {
            val list = ArrayList<PageItem>()
            for (element in it) {
                // A layout's nested items are added by parseItems before the layout item itself,
                // because list.add runs only after apply finishes. For example, [{type:
                // verticalLayout, items: [{type: lineitem}]}] gives [lineitem, verticalLayout].
                list.add(PageItem().apply {
                    (element as? Map<*, *>)?.let { fields ->
                        fields.forEach { (key, value) ->
                            when (key) {
                                "type" -> {
                                    type = value as String
                                    // Nesting is followed when the type key is reached, so fields
                                    // read later in map order still fill in the layout item.
                                    if (value == "verticalLayout") {
                                        parseItems(list, fields["items"] as List<Map<*, *>>)
                                    }
                                }
                                "title" -> title = value as String
                                "desc" -> description = value as String
                                "action" -> this.action = (value as? Map<*, *>)?.let { it.toNAFActionRef() }
                                "enabled" -> enabled = (value as Boolean)
                                "style" -> style = value as String
                            }
                        }
                    }
                })
            }
            ItemList(list)
        }
    }


    @Suppress("UNCHECKED_CAST")
    fun parseItems(list: MutableList<PageItem>, map: List<Map<*, *>>) {
        for (element in map) {
            list.add(PageItem().apply {
                (element as? Map<*, *>)?.let { fields ->
                    fields.forEach { (key, value) ->
                        when (key) {
                            "type" -> {
                                type = value as String
                                if (value == "verticalLayout") {
                                    parseItems(list, fields["items"] as List<Map<*, *>>)
                                }
                            }
                            "title" -> title = value as String
                            "desc" -> description = value as String
                            "action" -> this.action = (value as? Map<*, *>)?.let { it.toNAFActionRef() }
                            "enabled" -> enabled = (value as Boolean)
                            "style" -> style = value as String
                        }
                    }
                }
            })
        }
    }

    /**
     * Equality and hash depend on the items list alone.
     */
    class ItemList(val items: List<PageItem>) : Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ItemList) return false

            if (items != other.items) return false

            return true
        }

        override fun hashCode(): Int {
            return items.hashCode()
        }

        override fun toString(): String {
            return "PhoneNumberModel(items=$items)"
        }
    }

    /**
     * Every field is nullable because the source map can leave out any key; the map key desc fills
     * description.
     */
    class PageItem(var description: String? = null,
                   var enabled: Boolean? = null,
                   var title: String? = null,
                   var type: String? = null,
                   var style: String? = null,
                   var action: NAFActionRef? = null) : Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PageItem) return false

            if (description != other.description) return false
            if (enabled != other.enabled) return false
            if (title != other.title) return false
            if (type != other.type) return false
            if (style != other.style) return false
            if (action != other.action) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines all six fields with the usual multiplier of 31 and uses 0 for null,
            // covering the same fields that equals compares.
            var result = description?.hashCode() ?: 0
            result = 31 * result + (enabled?.hashCode() ?: 0)
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (type?.hashCode() ?: 0)
            result = 31 * result + (style?.hashCode() ?: 0)
            result = 31 * result + (action?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Item(desc=$description, enabled=$enabled, title=$title, type=$type, style=$style, action=$action)"
        }

    }
}
