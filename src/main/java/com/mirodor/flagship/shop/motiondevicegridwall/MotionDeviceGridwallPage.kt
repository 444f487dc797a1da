/*
 * Parses a raw page map into typed fields, removing each key it uses from the inherited data map.
 * Property initializers and the init block run top to bottom, so heading, desc, showDotsCount,
 * tabs and then items are taken in that order. Each item entry becomes an Item with two background
 * colors. An unreadable color string falls back to the companion default, and the failure is
 * recorded to Crashlytics and logged through Timber. Missing or mistyped fields become null.
 */
package com.mirodor.flagship.shop.motiondevicegridwall

import android.graphics.Color
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef
import timber.log.Timber
import java.io.Serializable

class MotionDeviceGridwallPage(
        map: Map<String, Any>
) : NAFPage(map) {
    private val heading = data.remove("heading") as? String
    private val desc = data.remove("desc") as? String
    /**
     * A missing value, or one that is not an Int, gives 10.
     */
    val showDotsCount = data.remove("showDotsCount") as? Int ?: 10

    /**
     * A missing or non-list "tabs" leaves this null; entries that are not maps are dropped.
     */
    val tabs: List<Tab>?

    init {
        tabs = data.remove("tabs")?.let { tabs ->
            (tabs as? List<*>)?.mapNotNull { it as? Map<String, Any> }?.map { map ->
                val title = map["title"] as? String
                val filter = map["filter"] as? String
                val active = map["active"] as? Boolean
                Tab(title, filter, active)
            }
        }
    }

    /**
     * As with tabs, this is null when "items" is absent or not a list, and non-map entries are
     * skipped.
     */
    private val items: List<Item>? = data.remove("items")?.let { items ->
        (items as? List<*>)?.mapNotNull { it as? Map<String, Any> }?.map { map ->
            val bgColor1 = try {
                (map["bgColor1"] as? String)?.let { Color.parseColor(it) } ?: defaultBgColor1
            } catch (e: Exception) {
                // Reached when Color.parseColor throws on a string it cannot read, such as "#12",
                // and the item then uses defaultBgColor1. A missing bgColor1 key takes the default
                // without reaching here.
                val ex = Exception("MotionDeviceGridwallPage.init() bgColor1 parse error of $defaultBgColor1 : $e")
                FirebaseCrashlytics.getInstance().recordException(ex)
                Timber.d(e)
                defaultBgColor1
            }
            val bgColor2 = try {
                (map["bgColor2"] as? String)?.let{ Color.parseColor(it) } ?: defaultBgColor2
            }catch (e:Exception){
                val ex = Exception("MotionDeviceGridwallPage.init() bgColor2 parse error of $defaultBgColor2 : $e")
                FirebaseCrashlytics.getInstance().recordException(ex)
                Timber.d(e)
                defaultBgColor2
            }

            // Built only when "promo" is a map, and each of its fields may still be null.
            val promo = (map["promo"] as? Map<String, Any>)?.let {
                ItemPromotion((it["iconImage"] as? String),
                        (it["text"] as? String),
                        (it["action"] as? Map<String, Any>)?.toNAFActionRef())
            }

            // Arguments are positional and must follow Item's constructor order. Filterable and
            // sortable are always null here.
            Item(
                    (map["title"] as? String),
                    (map["subtitle"] as? String),
                    (map["supdesc"] as? String),
                    (map["desc"] as? String),
                    (map["enabled"] as? Boolean),
                    (map["cta"] as? String),
                    null,
                    null,
                    (map["action"] as? Map<String, Any>)?.toNAFActionRef(),
                    (map["imageFront"] as? String),
                    (map["imageBack"] as? String),
                    promo,
                    bgColor1,
                    bgColor2
            )
        }
    }

    val itemsList: List<Item>? get() = items

    data class Item(
        val title: String?,
        val subtitle: String?,
        val supdesc: String?,
        val desc: String?,
        val enabled: Boolean?,
        val cta: String?,
        val filterable: String?,
        val sortable: Map<String, Any>?,
        val action: NAFActionRef?,
        val imageFront: String?,
        val imageBack: String?,
        val promo: ItemPromotion?,
        val bgColor1: Int,
        val bgColor2: Int
    ) : Serializable
    data class Tab(val title: String?, val filter: String?, val active: Boolean?) : Serializable

    data class ItemPromotion(
        val iconImage: String?,
        val text: String?,
        val action: NAFActionRef?
    ) : Serializable

    /**
     * These are mutable and shared by every page. They are read while items are parsed, so a
     * change affects only pages built afterwards.
     */
    companion object {
        var defaultBgColor1 = 0xf8d99e
        var defaultBgColor2 = 0xe6aa61
    }
}
