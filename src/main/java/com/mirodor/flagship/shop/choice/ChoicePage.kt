/*
 * Builds a choice page model from a raw map. The init block removes known keys from the inherited
 * data map, so later readers of data no longer find them. Each value is read with `as?`, so a
 * missing or wrongly typed entry becomes null instead of throwing. Nested entries that are not
 * maps are dropped or turned into null. The resulting nested types are Serializable value holders.
 */
package com.mirodor.flagship.shop.choice

import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef

import java.io.Serializable

open class ChoicePage(map: Map<String,Any>): NAFPage(map) {

    /**
     * These properties are assigned once in init and are null when their key is absent or has an
     * unexpected type.
     */
    val heading: String?
    val subTitle: String?
    val choiceText: String?
    val choices: Choices?
    val configs: List<Config>?
    val options: Map<String, List<Option>>?
    val cta: CTA?

    data class Choices(
        val positive: Choice?,
        val negative: Choice?,
    ): Serializable

    data class Choice(
        val text: String?,
        val ctaText: String?,
    ): Serializable

    data class Config(
        val title: String?,
        val type: String?,
        val variable: String?,
        val action: NAFActionRef?,
    ): Serializable

    data class Option(
        val name: String?,
        val value: String?,
    ): Serializable

    data class CTA(
        val action: NAFActionRef?,
    ): Serializable

    init {
        heading = data.remove("heading") as? String
        subTitle = data.remove("subTitle") as? String
        choiceText = data.remove("choiceText") as? String
        // `as? Map<String, Any>` checks only that the value is a Map, because generic types are
        // erased at runtime.
        val choiceData = data.remove("choices") as? Map<String, Any>
        if (choiceData != null) {
            // A "pos" entry that is not a map leaves the positive choice null, while choices
            // itself stays non-null; for example, an empty "choices" map gives Choices(null,
            // null).
            val pos: Choice? = if (choiceData["pos"] is Map<*,*>) {
                run pos@{
                    val posData = choiceData["pos"] as? Map<String, Any>
                    return@pos posData?.let {
                        Choice(
                            text = it["text"] as? String,
                            ctaText = it["ctaText"] as? String)
                    }
                }
            } else null
            val neg: Choice? = if (choiceData["neg"] is Map<*,*>) {
                run neg@{
                    val negData = choiceData["neg"] as? Map<String, Any>
                    return@neg negData?.let {
                        Choice(
                            text = it["text"] as? String,
                            ctaText = it["ctaText"] as? String)
                    }
                }
            } else null

            choices = Choices(pos, neg)
        } else {
            choices = null
        }

        // Each entry is read from the "configure" list, and its "var" key fills variable. Items
        // that are not maps are skipped, so [{"title":"A"}, "x"] gives a single Config with title
        // "A".
        val configData = data.remove("configure") as? List<Any?>
        if (configData != null) {
            configs = configData.mapNotNull {
                run {
                    val configItem = it as? Map<String, Any>
                    return@mapNotNull configItem?.let { map ->
                        Config(
                            title = map["title"] as? String,
                            type = map["type"] as? String,
                            variable = map["var"] as? String,
                            action = (map["action"] as? Map<String, Any>)?.toNAFActionRef()
                        )
                    }
                }
            }
        } else {
            configs = null
        }

        val optionsData = data.remove("options") as? Map<*, *>
        if (optionsData != null) {
            // Only entries with a String key and a List value are kept. Inside each list, non-map
            // items are dropped and each option's value is read from "val". For example, {"size":
            // [{"name":"S","val":"s"}, 3]} gives {"size": [Option("S","s")]}.
            val optionsItem = optionsData.mapNotNull {
                run {
                    val key = it.key as? String
                    val list = it.value as? List<*>
                    val pair = list?.mapNotNull { item ->
                        (item as? Map<String, Any?>)?.let { option ->
                            Option(
                                name = option["name"] as? String,
                                value = option["val"] as? String
                            )
                        }
                    }
                    // An empty list is still kept, so {"k": []} maps "k" to an empty list.
                    if (key != null && pair != null) {
                        return@mapNotNull key to pair
                    } else {
                        return@mapNotNull null
                    }

                }
            }
            options = optionsItem.toMap()
        } else {
            options = null
        }

        // The sub title actions are parsed but not kept.
        (data.remove("subTitleActions") as? List<*>)?.let { actions ->
            actions.mapNotNull {
                // Removing the key still takes subTitleActions out of the leftover data.
                run {
                    return@mapNotNull (it as? Map<String, Any>)?.toNAFActionRef()
                }
            }
        }

        val ctaData = data.remove("cta") as? Map<String, Any>
        if (ctaData != null) {
            // A CTA is created whenever "cta" is a map, even if that map has no "action" entry.
            cta = CTA(
                action = (ctaData["action"] as? Map<String, Any>).toNAFActionRef()
            )
        } else {
            cta = null
        }
    }
}
