/*
 * Builds a serializable page model from a loosely typed string-keyed map. The init block walks
 * each entry once, copying known keys into typed fields through safe casts and building
 * NAFActionDef and NAFImage objects for nested maps. Any key it does not recognise is kept as-is
 * in data. The nested data classes hold form, heading, padding and focus-tracking values for use
 * elsewhere.
 */
package com.mirodor.flagship.core.model

import java.io.Serializable

open class NAFPage(map: Map<String, Any?>) : Serializable {

    var template: String = ""
    var stack: NAFPageStack = NAFPageStack.PUSH
    var pageTitle: String = ""
    var actions: MutableMap<String, NAFActionDef> = mutableMapOf()
    var images: MutableMap<String, NAFImage> = mutableMapOf()
    var pageTracking: MutableMap<String, String> = mutableMapOf()
    var data: MutableMap<String, Any?> = mutableMapOf()
    /**
     * Starts as an empty list but becomes null when "bottomAnchoredItems" is present and its value
     * is not a list.
     */
    var bottomItems: List<Map<String, Any>>? = mutableListOf()
    var showBackButton: Boolean? = false
    var backgroundImage: String? = null
    var bgColor: String? = null
    var undoIcon: String? = null

    /**
     * A null map or missing keys yield nulls, but a non-String value under either key throws
     * ClassCastException because the casts are not safe casts.
     */
    fun getFocusTracking(map: Map<*, *>?): FocusTracking {
        return FocusTracking(
            map?.get("tealium_event") as String?,
            map?.get("link_type") as String?,
        )
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below the fields or their defaults would overwrite the parsed values.
     */
    init {
        // Seeded before the loop, so a "tealium_event" entry inside "pageTracking" replaces this
        // default.
        pageTracking[EVENT_TITLE] = PAGE_VIEW
        map.forEach {
            when (it.key) {
                "tpl" -> template = it.value as? String ?: ""
                "stack" -> stack = NAFPageStack.fromType(it.value as? String)
                "pageTitle" -> pageTitle = it.value as? String ?: ""
                "backgroundImage" -> backgroundImage = it.value as? String
                "backgroundColor" -> bgColor = it.value as? String
                "undoIcon" -> undoIcon = it.value as? String
                "showBackButton" -> showBackButton = it.value as? Boolean ?: false
                "actions" -> (it.value as? Map<*, *>)?.forEach { action ->
                    val key = action.key as? String
                    // Entries whose value is not a map, or whose key is not a String, are skipped.
                    val value = action.value as? Map<String, Any>
                    if (key != null && value != null) {
                        actions[key] = NAFActionDef(value)
                    }
                }
                "images" -> (it.value as? Map<*, *>)?.forEach { img ->
                    val key = img.key as? String
                    val value = img.value as? Map<String, Any>
                    if (key != null && value != null) {
                        images[key] = NAFImage(value)
                    }
                }
                "pageTracking" -> (it.value as? Map<*, *>)?.forEach { track ->
                    val key = track.key as? String
                    // Non-String tracking values are dropped rather than converted.
                    val value = track.value as? String
                    if (key != null && value != null) {
                        pageTracking[key] = value
                    }
                }
                "bottomAnchoredItems" -> bottomItems = it.value as? List<Map<String, Any>>
                else -> data[it.key] = it.value
            }
        }
    }

    companion object {
        const val EVENT_TITLE: String = "tealium_event"
        const val PAGE_VIEW: String = "pageview"
    }
    enum class Seperator {
        FULL_SEPARATOR,
        SEPARATOR
    }

    data class FormField(
        val title: String?,
        val value: String?,
        val desc: String?,
        val focusTracking: FocusTracking?,
        val guideLines: List<String>? = null,
        val descTextStyle: String? = null,
        val descTextColor: String? = null,
        val backgroundColor: String? = null,
        val backgroundStroke: String? = null,
        val guidelinesTextStyle: String? = null,
        val guidelinesTextColor: String? = null
    ) : Serializable

    data class FocusTracking(
        val tealium_event: String?,
        val link_type: String?,
    ) : Serializable

    data class HeadingFormField(
        val title: String?,
        val titleTextStyle: String?,
        val titleTextColor: String?,
        val desc: String?,
        val descTextStyle: String?,
        val descTextColor: String?,
        val alignment: String?
    ) : Serializable

    data class Padding(
        val top: Int,
        val left: Int,
        val right: Int,
        val bottom: Int
    ) : Serializable
}
