/*
 * Parses a SIM activation page's raw map into typed fields. The constructor removes the "items"
 * list from the page data and scans it by id to fill headings, an image reference, a short-code
 * warning and an input field, then folds each bottom item into a Cta and keeps the ones titled
 * Cancel or Next. A later item with the same id is skipped once its guarding field is set. All
 * fields are filled only in the constructor and have private setters, so code outside the class
 * can only read them.
 */
package com.mirodor.flagship.ice.ui

import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef
import java.io.Serializable

open class SimActivatePage(map: Map<String, Any>) : NAFPage(map) {

    private var savedPageTitle: String? = null
    var cancelCta: Cta? = null
        private set
    var nextCta: Cta? = null
        private set
    var heading: String? = null
        private set
    var sectionHeading: String? = null
        private set
    var imageReference: String? = null
        private set
    var shortCodeWarning: String? = null
        private set
    var shortCodeImageReference: String? = null
        private set
    var inputField: InputField? = null
        private set

    init {
        this.pageTitle.let { savedPageTitle = it }

        // Removing the key means data no longer holds the items after construction; a missing key
        // gives null, and then no item fields are set.
        val items = data.remove("items") as List<Map<String, Any>>?
        items?.onEach {
            // Items with no id or an unrecognised id fall through the when and are ignored.
            when (it["id"] as String?) {
                "sectionHeading1" -> if (sectionHeading == null) {
                    (it["heading"] as String?).let { value ->
                        if (value != null) {
                            sectionHeading = value
                        }
                    }
                }
                "image1" -> if (imageReference == null) {
                    (it["imageReference"] as String?).let { value ->
                        if (value != null) {
                            imageReference = value
                        }
                    }
                }
                "heading1" -> if (heading == null) {
                    (it["heading"] as String?).let { value ->
                        if (value != null) {
                            heading = value
                        }
                    }
                }
                "inputField1" -> if (inputField == null) {
                    // Unlike the other branches, the first inputField1 item always sets the field,
                    // even with no placeholder or validation; a missing placeholder is passed as
                    // null, overriding the InputField default.
                    val placeholder = it["placeholder"] as String?
                    val validationMap = it["validation"] as Map<String, Any?>?
                    val validation = createValidation(validationMap)
                    inputField = InputField(placeholder, validation)
                }
                "shortCodeWarning1" -> if (shortCodeWarning == null) {
                    (it["shortCodeWarning1"] as String?).let { value ->
                        if (value != null) {
                            shortCodeWarning = value
                        }
                    }
                    (it["imageReference"] as String?).let {  value ->
                        if (value != null) {
                            // The image reference is read even when the warning text is absent, so
                            // a later shortCodeWarning1 item can overwrite it while
                            // shortCodeWarning is still null.
                            shortCodeImageReference = value
                        }
                    }
                }
            }
        }

        // Each bottom item map is folded into a fresh Cta, applying the title, style, enabledState
        // and action entries in the map's iteration order; any other key leaves the accumulator
        // unchanged.
        this@SimActivatePage.bottomItems?.onEach {
            it.entries.fold(Cta()) { accumulator, entry ->
                when (entry.key) {
                    "title" -> accumulator.apply { title = entry.value as String }
                    "style" -> accumulator.apply { style = entry.value as? String }
                    "enabledState" -> accumulator.apply { enabledState = entry.value as? String }
                    "action" -> accumulator.apply { action = ((entry.value as? Map<String, Any>).toNAFActionRef()) }
                    else -> accumulator
                }.also {
                    // The check runs after every entry, but apply mutates one Cta instance, so a
                    // match recorded when the title entry is seen still gets the style and action
                    // applied after it. Matching ignores case, so "CANCEL" counts, and a later
                    // item with the same title replaces an earlier one.
                    if (it.title.equals("Cancel",true)) {
                        cancelCta = it
                    }
                    if (it.title.equals("Next",true)) {
                        nextCta = it
                    }
                }
            }
        }
    }

    /**
     * Returns a Validation even for a null map, with both values null; maxLength must be stored as
     * a Double, since any other number type makes the cast throw.
     */
    private fun createValidation(map:Map<String,Any?>?): Validation {
        val showMaxLength = map?.get("showMaxLength") as Boolean?
        val maxLength = map?.get("maxLength") as Double?
        return Validation(showMaxLength, maxLength)
    }

    data class InputField(val placeholder: String? = "", val validation: Validation?, val enabledState: String? = "") : Serializable
    data class Validation(val showMaxLength: Boolean?, val maxLength: Double?) : Serializable
    /**
     * The mutable properties with defaults let the fold in init start from Cta() and set one field
     * per entry.
     */
    data class Cta(var title: String = "", var style: String? = "", var enabledState: String? = "", var action: NAFActionRef? = null) : Serializable
}
