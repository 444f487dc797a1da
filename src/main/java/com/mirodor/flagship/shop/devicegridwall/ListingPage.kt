/*
 * Builds a listing page model from a loosely typed map by having each property initializer remove
 * its key from the inherited data map and convert the nested lists and maps into serializable data
 * classes for tabs, filters, sorts and items. A value of the wrong type becomes null or is skipped
 * rather than throwing. Kotlin runs these initializers in declaration order, so the grouping map
 * must be declared before items, which fills it while items are parsed.
 */
package com.mirodor.flagship.shop.devicegridwall

import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef

class ListingPage (map: Map<String, Any?>) : NAFPage(map) {

    /**
     * Using remove instead of get takes each parsed key out of data, so only keys this class does
     * not handle stay behind there.
     */
    var heading: String? = data.remove("heading") as? String
    var description: String? = data.remove("desc") as? String
    var tabs = (data.remove("tabs") as? List<*>)?.let { e ->
        ArrayList<Tab>().apply {
            e.forEach {
                // A tab entry that is not a map is skipped, so the tab list can be shorter than
                // the source list.
                val map = it as? Map<*, *> ?: return@forEach
                add(Tab(
                    title = map["title"] as? String,
                    filter = map["filter"] as? String,
                    active = (map["active"] as? Boolean)))
            }
        }
    }
    var filters = (data.remove("filters") as? List<*>)?.let { e ->
        ArrayList<Filter>().apply {
            e.forEach {
                // Entries that are not maps are still added as empty filters
                add(Filter().apply {
                    // Returning from apply leaves the Filter with null name and items, but it is
                    // still added, so positions match the source list.
                    val fd = it as? Map<*, *> ?: return@apply
                    name = fd["name"] as? String
                    items = (fd["items"] as? List<*>)?.let { ed ->
                        ArrayList<FilterItem>().apply {
                            ed.forEach {
                                add(FilterItem().apply {
                                    // As with filters, a non-map entry becomes an empty FilterItem
                                    // rather than being dropped.
                                    val itemMap = (it as? Map<*, *>) ?: return@apply
                                    title = itemMap["title"] as? String
                                    filter = itemMap["filter"] as? String
                                    type = itemMap["type"] as? String
                                    default = itemMap["default"] as? Boolean
                                    // Selection starts from the default flag: a default of true
                                    // gives selected true, while false or missing gives false.
                                    // playAnim is never set here, so it keeps its false value.
                                    selected = default == true
                                    clickTracking = (itemMap["clickTracking"] as? Map<*, *>)?.toStringMap()
                                })
                            }
                        }
                    }
                })
            }
        }
    }
    var sorts = (data.remove("sorts") as? List<*>)?.let { e ->
        ArrayList<Sort>().apply {
            e.forEach {
                add(Sort().apply {
                    // A non-map entry still adds an empty Sort, keeping the list the same length
                    // as the source.
                    val sd = it as? Map<*, *> ?: return@apply
                    title = sd["title"] as? String
                    items = (sd["items"] as? List<*>)?.let { ed ->
                        ArrayList<SortItem>().apply {
                            ed.forEach {
                                add(SortItem().apply {
                                    val itemMap = it as? Map<*, *> ?: return@apply
                                    title = itemMap["title"] as? String
                                    order = itemMap["order"] as? String
                                    sort = itemMap["sort"] as? String
                                    type = itemMap["type"] as? String
                                    // Unlike FilterItem, isSelected takes the raw default value,
                                    // so a missing or non-Boolean default sets it to null instead
                                    // of the false constructor value.
                                    isSelected = (itemMap["default"] as? Boolean)
                                    clickTracking = (itemMap["clickTracking"] as? Map<*, *>)?.toStringMap()
                                })
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * This map must be declared above items, because the items initializer calls indexItem while
     * it runs. If the map were declared after items, it would still be null at that point and
     * indexing would fail.
     */
    private val itemsByFilterable = mutableMapOf<String?, MutableList<Item>>()

    var items = (data.remove("items") as? List<*>)?.let { e ->
        ArrayList<Item>().apply {
            e.forEach {
                // An item that is not a map is skipped entirely and is not indexed.
                val map = it as? Map<*, *> ?: return@forEach
                val item =  Item(
                    content = (map["content"] as? List<*>)?.let { ed ->
                        ArrayList<Content>().apply {
                            ed.forEach {
                                // Content entries that are not maps are dropped, unlike filter and
                                // sort entries.
                                val itemMap = it as? Map<*, *> ?: return@forEach
                                add(Content(
                                    pad = (itemMap["pad"] as? Map<*, *>)?.let { ped ->
                                        Padding(
                                            left = (ped["lef"] as? Double)?.toInt(),
                                            top = (ped["top"] as? Double)?.toInt(),
                                            right = (ped["rig"] as? Double)?.toInt(),
                                            bottom = (ped["bot"] as? Double)?.toInt())
                                    },
                                    text = itemMap["text"] as? String,
                                    alpha = (itemMap["alpha"] as? Double)?.toFloat()))
                            }
                        }
                    },
                    promo = (map["promo"] as? Map<*, *>)?.let { pd ->
                        Promotion(
                            iconImage = pd["iconImage"] as? String,
                            text = pd["text"] as? String,
                            action = (pd["action"] as? Map<*, *>)?.toNAFActionRef(),
                            alpha = (pd["alpha"] as? Double)?.toFloat(),
                            backGroundColor = pd["bgColor"] as? String)
                    },
                    sortable = (map["sortable"] as? Map<*, *>)?.let { ld ->
                        LinkedHashMap<String, Int>().apply {
                            // LinkedHashMap keeps the source key order. A non-String key or a
                            // value that is not a Double is dropped, and toInt truncates, so 3.9
                            // is stored as 3.
                            ld.forEach { (k, v) ->
                                if (k !is String) return@forEach
                                val value = v as? Double
                                if (value != null) {
                                    put(k, value.toInt())
                                }
                            }
                        }
                    },
                    enabled = map["enabled"] as? Boolean,
                    filterable = map["filterable"] as? String,
                    action = (map["action"] as? Map<*, *>)?.toNAFActionRef(),
                    image = map["image"] as? String,
                    imageAlpha = (map["imageAlpha"] as? Double)?.toFloat(),
                    alwaysShow = map["alwaysShow"] as? Boolean
                )
                add(item)
                // Indexing happens right after the item is added, so each group lists its items in
                // source order.
                item.indexItem()
            }
        }
    }

    /**
     * Builds a new map that keeps only the pairs whose key and value are both Strings. An empty or
     * all-non-String input gives an empty map.
     */
    private fun Map<*, *>.toStringMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        for ((k, v) in this) {
            if (k !is String) continue
            val value = (v as? String)
            if (value != null) {
                map[k] = value
            }
        }
        return map
    }

    /**
     * Groups items by their filterable value, and null is a valid key. The call adds to an
     * existing list when there is one, and otherwise puts a new single-item list. For example,
     * items with filterable A, null, A give A mapped to the first and third items and null mapped
     * to the second.
     */
    private fun Item.indexItem() = filterable.let {
        itemsByFilterable[it]?.add(this) ?: itemsByFilterable.put(it, mutableListOf(this))
    }

    data class Content (
        val text: String?,
        val alpha: Float?,
        val pad: Padding?
    ) : java.io.Serializable

    data class Filter (
        var items: List<FilterItem>? = null,
        var name: String? = null
    ) : java.io.Serializable

    data class Tab (
        val title: String?,
        val filter: String?,
        val active: Boolean?
    ) : java.io.Serializable

    data class SortItem (
        var clickTracking: Map<String, String>? = null,
        var type: String? = null,
        var sort: String? = null,
        var order: String? = null,
        var isSelected: Boolean? = false,
        var title: String? = null
    ) : java.io.Serializable

    data class Sort (
        var items: List<SortItem>? = null,
        var title: String? = null
    ) : java.io.Serializable

    /**
     * Each side comes from a Double in the source that is truncated to Int, and any side without a
     * Double is null.
     */
    data class Padding (
        val left: Int?,
        val top: Int?,
        val right: Int?,
        val bottom: Int?
    ) : java.io.Serializable

    data class Promotion (
        val iconImage: String?,
        val text: String?,
        val action: NAFActionRef?,
        val alpha: Float?,
        val backGroundColor: String?
    ) : java.io.Serializable

    /**
     * Every field is nullable and mirrors a source key, with a value of the wrong type stored as
     * null.
     */
    data class Item (
        val content: List<Content>?,
        val enabled: Boolean?,
        val filterable: String?,
        val sortable: Map<String, Int>?,
        val action: NAFActionRef?,
        val image: String?,
        val imageAlpha: Float?,
        val promo: Promotion?,
        val alwaysShow: Boolean?
    ) : java.io.Serializable

    /**
     * default and selected are kept separately, so selected can change later while default still
     * records the value that came from the source.
     */
    data class FilterItem (
        var clickTracking: Map<String, String>? = null,
        var type: String? = null,
        var filter: String? = null,
        var default: Boolean? = false,
        var title: String? = null,
        var selected: Boolean = false,
        var playAnim: Boolean = false
    ) : java.io.Serializable
}
