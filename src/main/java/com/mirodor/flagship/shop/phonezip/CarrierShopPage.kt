/*
 * Turns the server-sent map for a carrier and phone-number step of the shop into typed properties
 * on a page object. The init block takes the heading, the radio-style choice, the main call to
 * action and the new and ported number lists out of data. It also sorts bottom buttons into cancel
 * and continue slots. Carrier rows and number pickers come later, from modules passed to
 * loadCarrierItems and loadNumberSelections, which turn raw maps into WrapperItem and
 * NumberSelection lists. Choosing a carrier option is backed by itemsByValue, which
 * loadCarrierItems fills with one parsed item group per option value, read from the carrierData
 * module.
 */
package com.mirodor.flagship.shop.phonezip

import com.mirodor.flagship.account.model.Padding
import com.mirodor.flagship.account.model.PageConfirmationLineItemViewType
import com.mirodor.flagship.account.model.PageCtaButtonViewType
import com.mirodor.flagship.account.model.PageDefaultViewType
import com.mirodor.flagship.account.model.PageFullSepViewType
import com.mirodor.flagship.account.model.PageIconHeadingViewType
import com.mirodor.flagship.account.model.PageLineItemViewType
import com.mirodor.flagship.account.model.PageProductViewType
import com.mirodor.flagship.account.model.PagePromoType
import com.mirodor.flagship.account.model.PageSepViewType
import com.mirodor.flagship.account.model.PageSubProductHeadingViewType
import com.mirodor.flagship.account.model.PageSubProductLineItemViewType
import com.mirodor.flagship.account.model.PageSubProductViewType
import com.mirodor.flagship.account.model.SpinnerWrapper
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFModule
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef
import java.io.Serializable

/**
 * Each property stays null until its key or module is parsed, and the private setters mean only
 * members of this class can assign them.
 */
class CarrierShopPage(map: Map<String, Any?>) : NAFPage(map) {

    var heading: String? = null
        private set
    var choice: Choice? = null
        private set
    var cta: Cta2? = null
        private set
    /**
     * Filled by loadNumberSelections rather than by init, so it stays null until that method is
     * called with a module that has an items list.
     */
    var numberSelections: List<NumberSelection>? = null
        private set
    var newNumberItems: List<NewNumberItem>? = null
        private set
    var portNumberItems: List<PortNumberItem>? = null
        private set
    var cancelButton: Cta2? = null
        private set
    var continueButton: Cta2? = null
        private set

    var carrierItems: List<WrapperItem>? = null
        private set

    /**
     * Warning rows for a promotion; init writes it when a choice carries promoWarnings, and a
     * later choice with warnings replaces the earlier list.
     */
    var promoWarnings: List<WrapperItem>? = null
        private set

    /**
     * Maps each select option value found in the carrier module to the map that parseItems builds
     * for the carrierData entry of the same name, holding "items" and "name". Nothing here clears
     * it, so a second loadCarrierItems call overwrites matching keys and keeps the rest.
     */
    val itemsByValue = mutableMapOf<String, Any>()

    /**
     * Reads the items list of the "carrier" module into carrierItems, one WrapperItem per map
     * element, copying known keys and ignoring the rest. While walking each row's selectData
     * options it also looks up carrierData by the option value and stores the parsed group in
     * itemsByValue, so both modules are used in the same call.
     */
    fun loadCarrierItems(modules: Map<String, NAFModule>?) {
        val carrierDataModule = modules?.get("carrierData") as NAFModule
        val carrierModule = modules?.get("carrier") as NAFModule

        // With no items list, or a non-list under "items", nothing is assigned and carrierItems
        // keeps its earlier value.
        val items = carrierModule.data["items"] as? List<*>
        items?.let {
            val wrapperItems = mutableListOf<WrapperItem>()
            items.forEach { element ->
                val itemMap = element as? Map<*, *> ?: return@forEach
                val wrapperItem = WrapperItem()
                itemMap.forEach { entry ->
                    when (entry.key) {
                        "type" -> {
                            wrapperItem.type = entry.value as? String
                            // The view type is picked from the type string in the same branch, so
                            // it follows the last "type" key seen. Unknown or missing types use
                            // PageDefaultViewType, and "promo" is not in this mapping, so a promo
                            // row here gets the default type.
                            wrapperItem.pageType = when(wrapperItem.type) {
                                "product" -> PageProductViewType()
                                "subProductHeading" -> PageSubProductHeadingViewType()
                                "subProductLineItem" -> PageSubProductLineItemViewType()
                                "sep" -> PageSepViewType()
                                "fullsep" -> PageFullSepViewType()
                                "cta" -> PageCtaButtonViewType()
                                "lineitem" -> PageLineItemViewType()
                                "iconHeading" -> PageIconHeadingViewType()
                                "subproduct" -> PageSubProductViewType()
                                "confirmationLineItem" -> PageConfirmationLineItemViewType()
                                else -> PageDefaultViewType()
                            }
                        }
                        "id" -> wrapperItem.id = entry.value as? String
                        "title" -> wrapperItem.title = entry.value as? String
                        "value" -> wrapperItem.value = entry.value as? String
                        "desc" -> wrapperItem.desc = entry.value as? String
                        "descValue" -> wrapperItem.descValue = entry.value as? String
                        "style" -> wrapperItem.style = entry.value as? String
                        "image" -> wrapperItem.imageIcon = entry.value as? String
                        "params" -> {
                            // not using
                        }
                        "selectData" -> {
                            // Each selectData element becomes one SpinnerWrapper even when it is
                            // not a map; in that case its fields keep their defaults.
                            val selectData = mutableListOf<SpinnerWrapper>()
                            (entry.value as? List<*>)?.forEach {
                                selectData.add(SpinnerWrapper().apply {
                                    (it as? Map<*, *>)?.forEach { entry ->
                                        when (entry.key) {
                                            "warnings" -> (entry.value as? List<*>)?.let { warnings ->
                                                this.promoWarnings = parseWarnings(warnings)
                                            }
                                            "name" -> name = entry.value as? String ?: ""
                                            "value" -> {
                                                value = entry.value as? String ?: ""
                                                // each option's value names the carrierData entry that holds its items
                                                val key = value.toString()
                                                // Example: an option with value "abc" stores
                                                // itemsByValue["abc"] =
                                                // parseItems(carrierData.data["abc"]); if
                                                // carrierData holds no map under "abc", parseItems
                                                // receives null and the stored value is an empty
                                                // map.
                                                val itemsId = (value as String)
                                                itemsByValue[key] = parseItems(carrierDataModule?.data?.get(itemsId) as? Map<*, *>)
                                            }
                                        }
                                    }
                                })
                            }
                            // Replaces any earlier list, so a repeated selectData key keeps only
                            // the last one.
                            wrapperItem.selectData = selectData
                        }

                        "padding" -> {
                            // A fresh Padding is built per padding key; sides missing from the map
                            // keep Padding's own defaults.
                            wrapperItem.padding = Padding().apply {
                                (entry.value as? Map<*, *>)?.forEach { entry ->
                                    val value = try {
                                        // Numbers are read only as Double and rounded half up, so
                                        // 12.5 becomes 13 and 12.4 becomes 12; a value of any
                                        // other type, including an Int, counts as 0.0 and gives 0.
                                        Math.round((entry.value as? Double) ?: 0.0).toInt()
                                    } catch (e: NumberFormatException) {
                                        0
                                    }
                                    when (entry.key) {
                                        "top" -> top = value
                                        "bottom" -> bottom = value
                                        "left" -> left = value
                                        "right" -> right = value
                                    }
                                }
                            }
                        }
                        "isSelected" -> wrapperItem.isSelected = (entry.value as? Boolean)
                        "isRequired" -> wrapperItem.isRequired = (entry.value as? Boolean) ?: false
                        "paramsName" -> wrapperItem.paramsName = (entry.value as? String)
                        "action" -> wrapperItem.action = (entry.value as? Map<*, *>).toNAFActionRef()
                        "guidelines" -> {
                            val guidelines = mutableListOf<String>()
                            (entry.value as? List<*>)?.forEach {
                                // return@forEach skips just the non-string entry and keeps the
                                // rest of the list in order.
                                guidelines.add(it as? String ?: return@forEach)
                            }
                            wrapperItem.guidelines = guidelines
                        }
                    }
                }
                // Every map element yields a row, even one with none of the known keys.
                wrapperItems.add(wrapperItem)
            }
            // Assigned once after the loop, so readers never see a half-built list from this call.
            this.carrierItems = wrapperItems
        }
    }

    /**
     * Builds one item group for itemsByValue: a map whose "items" is the WrapperItem list parsed
     * from data's items and whose "name" comes from data. A null data gives an empty map. The row
     * parsing mirrors loadCarrierItems but adds the "promo" view type and "instructions", and its
     * selectData options read only name and value, so no nested groups are looked up.
     */
    private fun parseItems(data: Map<*, *>?) = mutableMapOf<String, Any?>().also { result ->
        data?.let {
            val items = it["items"] as? List<*>
            items?.let {
                val wrapperItems = mutableListOf<WrapperItem>()
                items.forEach { element ->
                    val itemMap = element as? Map<*, *> ?: return@forEach
                    val wrapperItem = WrapperItem()
                    itemMap.forEach { entry ->
                        when (entry.key) {
                            "type" -> {
                                wrapperItem.type = entry.value as? String
                                // Unlike the carrier rows, "promo" maps to PagePromoType here.
                                wrapperItem.pageType = when(wrapperItem.type) {
                                    "product" -> PageProductViewType()
                                    "subProductHeading" -> PageSubProductHeadingViewType()
                                    "subProductLineItem" -> PageSubProductLineItemViewType()
                                    "sep" -> PageSepViewType()
                                    "fullsep" -> PageFullSepViewType()
                                    "promo" -> PagePromoType()
                                    "cta" -> PageCtaButtonViewType()
                                    "lineitem" -> PageLineItemViewType()
                                    "iconHeading" -> PageIconHeadingViewType()
                                    "subproduct" -> PageSubProductViewType()
                                    "confirmationLineItem" -> PageConfirmationLineItemViewType()
                                    else -> PageDefaultViewType()
                                }
                            }
                            "id" -> wrapperItem.id = entry.value as? String
                            "title" -> wrapperItem.title = entry.value as? String
                            "value" -> wrapperItem.value = entry.value as? String
                            "desc" -> wrapperItem.desc = entry.value as? String
                            "descValue" -> wrapperItem.descValue = entry.value as? String
                            "style" -> wrapperItem.style = entry.value as? String
                            "image" -> wrapperItem.imageIcon = entry.value as? String
                            "isSelected" -> wrapperItem.isSelected = (entry.value as? Boolean)
                            "guidelines" -> {
                                val guidelines = mutableListOf<String>()
                                (entry.value as? List<*>)?.forEach {
                                    guidelines.add(it as? String ?: return@forEach)
                                }
                                wrapperItem.guidelines = guidelines
                            }
                            "padding" -> {
                                wrapperItem.padding = Padding().apply {
                                    (entry.value as? Map<*, *>)?.forEach { entry ->
                                        val value = try {
                                            Math.round((entry.value as? Double) ?: 0.0).toInt()
                                        } catch (e: NumberFormatException) {
                                            0
                                        }
                                        when (entry.key) {
                                            "top" -> top = value
                                            "bottom" -> bottom = value
                                            "left" -> left = value
                                            "right" -> right = value
                                        }
                                    }
                                }
                            }
                            "params" -> {
                                // not using
                            }
                            "selectData" -> {
                                // Options at this level carry only name and value; warnings and
                                // carrierData lookups are not read here.
                                val selectData = mutableListOf<SpinnerWrapper>()
                                (entry.value as? List<*>)?.forEach {
                                    selectData.add(SpinnerWrapper().apply {
                                        (it as? Map<*, *>)?.forEach { entry ->
                                            when (entry.key) {
                                                "name" -> name = entry.value as? String ?: ""
                                                "value" -> value = entry.value as? String ?: ""
                                            }
                                        }
                                    })
                                }
                                wrapperItem.selectData = selectData
                            }
                            "isRequired" -> wrapperItem.isRequired = (entry.value as? Boolean) ?: false

                            "action" -> wrapperItem.action = (entry.value as? Map<*, *>).toNAFActionRef()
                            "instructions" -> wrapperItem.instructions = entry.value as? String

                            "paramsName" -> wrapperItem.paramsName = (entry.value as? String)
                        }
                    }
                    wrapperItems.add(wrapperItem)
                }
                // Written only when an items list exists, so a consumer of itemsByValue can find
                // "name" without "items".
                result["items"] = wrapperItems
            }
            result["name"] = it["name"] as String
        }

    }

    /**
     * Turns a list of warning maps into WrapperItem rows. It handles the same keys as parseItems,
     * apart from "instructions", and adds titleTextStyle and titleTextColor. Non-map elements are
     * skipped, and an empty input gives an empty list.
     */
    private fun parseWarnings(warningItems: List<*>) = mutableListOf<WrapperItem>().also { wrapperItems ->
        warningItems.forEach { itemMap ->
            val warningMap = itemMap as? Map<*, *> ?: return@forEach
            val item = WrapperItem()
            warningMap.forEach {
                when (it.key) {
                    "type" -> {
                        item.type = it.value as? String
                        // Same type-to-view mapping as parseItems, including PagePromoType for
                        // "promo".
                        item.pageType = when(item.type) {
                            "product" -> PageProductViewType()
                            "subProductHeading" -> PageSubProductHeadingViewType()
                            "subProductLineItem" -> PageSubProductLineItemViewType()
                            "sep" -> PageSepViewType()
                            "fullsep" -> PageFullSepViewType()
                            "promo" -> PagePromoType()
                            "cta" -> PageCtaButtonViewType()
                            "lineitem" -> PageLineItemViewType()
                            "iconHeading" -> PageIconHeadingViewType()
                            "subproduct" -> PageSubProductViewType()
                            "confirmationLineItem" -> PageConfirmationLineItemViewType()
                            else -> PageDefaultViewType()
                        }
                    }
                    "id" -> item.id = it.value as? String
                    "title" -> item.title = it.value as? String
                    "titleTextStyle" -> item.titleTextStyle = it.value as? String
                    "titleTextColor" -> item.titleTextColor = it.value as? String
                    "value" -> item.value = it.value as? String
                    "desc" -> item.desc = it.value as? String
                    "descValue" -> item.descValue = it.value as? String
                    "style" -> item.style = it.value as? String
                    "image" -> item.imageIcon = it.value as? String
                    "isSelected" -> item.isSelected = (it.value as? Boolean)
                    "guidelines" -> {
                        val guidelines = mutableListOf<String>()
                        (it.value as? List<*>)?.forEach {
                            guidelines.add(it as? String ?: return@forEach)
                        }
                        item.guidelines = guidelines
                    }
                    "padding" -> {
                        item.padding = Padding().apply {
                            (it.value as? Map<*, *>)?.forEach { padding ->
                                val value = try {
                                    // Same rounding as the carrier rows: 3.6 gives 4, and a
                                    // non-Double gives 0.
                                    Math.round((padding.value as? Double) ?: 0.0).toInt()
                                } catch (e: NumberFormatException) {
                                    0
                                }
                                when (padding.key) {
                                    "top" -> top = value
                                    "bottom" -> bottom = value
                                    "left" -> left = value
                                    "right" -> right = value
                                }
                            }
                        }
                    }
                    "params" -> {
                        // not using
                    }
                    "selectData" -> {
                        val selectData = mutableListOf<SpinnerWrapper>()
                        (it.value as? List<*>)?.forEach { selectMap ->
                            selectData.add(SpinnerWrapper().apply {
                                (selectMap as? Map<*, *>)?.forEach { entry ->
                                    when (entry.key) {
                                        "name" -> name = entry.value as? String ?: ""
                                        "value" -> value = entry.value as? String ?: ""
                                    }
                                }
                            })
                        }
                        item.selectData = selectData
                    }
                    "isRequired" -> item.isRequired = (it.value as? Boolean) ?: false

                    "action" -> item.action = (it.value as? Map<*, *>).toNAFActionRef()

                    "paramsName" -> item.paramsName = (it.value as? String)
                }
            }
            // One row per map element, in input order.
            wrapperItems.add(item)
        }
    }

    /**
     * Fills numberSelections from the module's items list, building one NumberSelection per map
     * element. A null module, null data or missing items list leaves the property unchanged.
     */
    fun loadNumberSelections(module: NAFModule?) {
        if (module != null) {
            module.data?.let { data ->
                (data["items"] as? List<*>)?.let { items ->
                    val results = mutableListOf<NumberSelection>()
                    items.forEach { element ->
                        val itemMap = element as? Map<*, *> ?: return@forEach
                        results.add(NumberSelection().apply {
                            itemMap.forEach {
                                // Keys outside this when are ignored, and a repeated key keeps its
                                // last value.
                                when (it.key) {
                                    "type" -> type = it.value as? String
                                    "title" -> title = it.value as? String
                                    "value" -> value = it.value as? String
                                    "desc" -> desc = it.value as? String
                                    "focusTracing" -> {
                                        focusTracking = getFocusTracking(it.value as Map<*, *>)
                                    }
                                    "selectData" -> {
                                        (it.value as? List<*>)?.let {
                                            val selectData = mutableListOf<SelectData>()
                                            // Each map entry yields a SelectData of name and
                                            // value, either of which may be null; non-map entries
                                            // are skipped.
                                            it.forEach { selectItem ->
                                                val data = selectItem as? Map<*, *> ?: return@forEach
                                                val name = data["name"] as String?
                                                val value = data["value"] as String?
                                                selectData.add(SelectData(name, value))
                                            }
                                            // this is the NumberSelection being built by apply,
                                            // since let does not change the receiver, so the list
                                            // lands on the selection rather than on the page.
                                            this.selectData = selectData
                                        }
                                    }
                                    "action" -> nafAction = (it.value as? Map<*, *>).toNAFActionRef()
                                }
                            }
                        })
                    }
                    // Replaces the whole list, so a second call drops the selections from the
                    // first.
                    numberSelections = results
                }

            }
        }

    }

    /**
     * Runs after NAFPage's own initialization, as Kotlin runs superclass setup first. Each key is
     * taken out with remove, so after construction heading, choice, cta, newNumberItems and
     * portNumberItems are no longer in data and cannot be parsed a second time.
     */
    init {
        data.remove("heading")?.let {
            // A non-string heading is still removed from data but leaves heading null.
            heading = it as? String
        }

        (data.remove("choice") as? Map<*, *>)?.let {
            // title and desc are fixed at construction, while options is filled in by the loop
            // below.
            choice = Choice(desc = it["desc"] as String?, title = it["title"] as String?).apply {
                val options = Options()
                (it["choices"] as? Map<*, *>)?.let {
                    // One shared Options object collects the radios; each entry of choices is
                    // parsed into a RadioSelection first and only then placed by its key.
                    for ((key, choice) in it) {
                        val radio = RadioSelection()
                        (choice as? Map<*, *>)?.let {
                            for ((choiceKey, choiceValue) in it) {
                                when (choiceKey) {
                                    "text" -> radio.text = (choiceValue as String?)
                                    "action" -> radio.action = (choiceValue as? Map<*, *>).toNAFActionRef()
                                    "promoWarnings" -> (choiceValue as? List<*>)?.let{
                                        // Choice has no promoWarnings member, so this assigns the
                                        // page property; when both pos and neg carry warnings, the
                                        // one iterated last wins.
                                        promoWarnings = parseWarnings(it)
                                    }
                                }
                            }
                        }
                        // Keys other than "pos" and "neg" are parsed and then dropped.
                        when (key) {
                            "pos" -> options.pos = radio
                            "neg" -> options.neg = radio
                        }
                        // Set inside the loop, so options stays null when choices is missing or
                        // empty, and points to the same object once any key is seen.
                        this.options = options
                    }
                }

            }
        }
        (data.remove("cta") as? Map<*, *>)?.let { ctaMap ->
            cta = Cta2().apply {
                // Keys other than title, style and action are ignored, so enabled keeps its
                // default.
                ctaMap.forEach { (ctaKey, ctaValue) ->
                    when (ctaKey) {
                        "title" -> title = ctaValue as String
                        "style" -> style = ctaValue as? String
                        "action" -> action = (ctaValue as? Map<*, *>).toNAFActionRef()
                    }
                }
            }
        }
        (data.remove("newNumberItems") as? List<*>)?.let { newNumberItemsList ->
            val results = mutableListOf<NewNumberItem>()
            // Non-map entries are skipped, and only id and type are read from each map.
            newNumberItemsList.forEach {
                (it as? Map<*, *>)?.let { dataMap ->
                    results.add(NewNumberItem().apply {
                        dataMap.forEach {
                            when (it.key) {
                                "id" -> id = it.value as String?
                                "type" -> type = it.value as String?
                            }
                        }
                    })
                }
            }

            // An empty list is stored as empty rather than null, so "sent but empty" differs from
            // "not sent".
            newNumberItems = results
        }
        (data.remove("portNumberItems") as? List<*>)?.let { portNumberItemsList ->
            val results = mutableListOf<PortNumberItem>()
            // Parsed the same way as newNumberItems: non-map entries are skipped, and only id and
            // type are read.
            portNumberItemsList.forEach {
                (it as? Map<*, *>)?.let { dataMap ->
                    results.add(PortNumberItem().apply {
                        dataMap.forEach {
                            when (it.key) {
                                "id" -> id = it.value as String?
                                "type" -> type = it.value as String?
                            }
                        }
                    })
                }
            }

            portNumberItems = results
        }
        // Each bottom item map becomes a Cta2 and is sorted by its title. Titles are compared
        // ignoring case, so "CANCEL" and "cancel" both fill cancelButton.
        bottomItems?.forEach {
            val cta = Cta2().apply {
                it.forEach {
                    when (it.key) {
                        "title" -> title = it.value as String
                        "style" -> style = it.value as? String
                        "action" -> action = (it.value as? Map<*, *>).toNAFActionRef()
                    }
                }
            }
            when {
                // A missing title stays "" and matches no branch, so that button is discarded, as
                // is any other title not listed here.
                cta.title.equals("Cancel", true) -> cancelButton = cta
                cta.title.equals("Continue", true) -> continueButton = cta
                // "Continue" and "Next" share continueButton, so when both appear the later one in
                // bottomItems replaces the earlier.
                cta.title.equals("Next", true) -> continueButton = cta
            }
        }

    }

    /**
     * Radio-style question with a positive and a negative answer; options is a var so init can
     * fill it after title and desc are set.
     */
    data class Choice(var options: Options? = null, val desc: String?, val title: String?) : Serializable {

        override fun toString(): String {
            // Prints options under the label "choices".
            return "Choice(choices=$options, desc=$desc, title=$title)"
        }

    }
    /**
     * pos and neg stay null when the server sends no entry for that key.
     */
    data class Options(var neg: RadioSelection? = null, var pos: RadioSelection? = null): Serializable {
        override fun toString(): String {
            return "Options(neg=$neg, pos=$pos)"
        }
    }
    data class RadioSelection(var action: NAFActionRef? = null, var text: String? = null): Serializable {
        override fun toString(): String {
            // A null text prints as "null", the same as plain interpolation would give.
            val textValue = text?.toString()
            return "RadioSelection(action=$action, text=$textValue)"
        }
    }

    data class NewNumberItem(var id: String? = null, var type: String? = null): Serializable {
        override fun toString(): String {
            return "NewNumberItem(id=$id, type=$type)"
        }
    }

    /**
     * title defaults to "" rather than null, so the title checks in init need no null handling;
     * style becomes null when the server sends a non-string.
     */
    data class Cta2(var title: String = "", var style: String? = "", var enabled: Boolean? = false, var action: NAFActionRef? = null): Serializable {
        override fun toString(): String {
            // Prints under the name "Cta", not Cta2.
            return "Cta(title=$title, style=$style, enabled=$enabled, action=$action)"
        }
    }

    data class PortNumberItem(var id: String? = null, var type: String? = null): Serializable {
        override fun toString(): String {
            return "PortNumberItem(id=$id, type=$type)"
        }
    }

    /**
     * One number-picker row; focusTracking reuses the NAFPage.FocusTracking type returned by
     * getFocusTracking.
     */
    data class NumberSelection (var desc: String? = null, var selectData: List<SelectData>? = null, var title: String? = null, var type: String? = null, var value: String? = null, var nafAction: NAFActionRef? = null, var focusTracking: NAFPage.FocusTracking? = null):
        java.io.Serializable {
        override fun toString(): String {
            return "NumberSelection(desc=$desc, selectData=$selectData, title=$title, type=$type, value=$value, nafAction=$nafAction, focusTracking=$focusTracking)"
        }
    }

    /**
     * name defaults to "" but value to null; loadNumberSelections passes both explicitly, so these
     * defaults apply only when a SelectData is built elsewhere.
     */
    data class SelectData (var name: String? = "", var value: String? = null): java.io.Serializable {
        override fun toString(): String {
            return "SelectData(name=$name, value=$value)"
        }
    }

}
