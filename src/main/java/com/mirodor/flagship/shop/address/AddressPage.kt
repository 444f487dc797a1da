/*
 * Parses a page map into the typed parts of the address form: heading texts, a section header,
 * five form fields, a foot note and the Continue, Next and Cancel buttons. Property initializers
 * take heading and subheading out of the inherited data map. The init block then sorts each entry
 * of the items list by its type key into local variables and copies them onto the page. It
 * finishes by scanning bottomItems for the Next and Cancel buttons. Every value is optional, and
 * the setters are private, so a page is fixed once built.
 */
package com.mirodor.flagship.shop.address

import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef
import java.io.Serializable

open class AddressPage(
    map: Map<String, Any?>
) : NAFPage(map) {

    /**
     * remove reads the key and drops it from data. A value that is present but not a String makes
     * the cast throw.
     */
    val heading:  String? = data.remove("heading") as String?
    val subheading:  String? =  data.remove("subheading") as String?

    var sectionHeader: SectionHeader? = null
        private set
    var formFields: FormFields? = null
        private set
    var footNote:  FootNote? = null
        private set

    var continueCta: CTA? = null
        private set
    var cancelCta: CTA? = null
        private set
    var nextCta: CTA? = null
        private set

    /**
     * Kotlin runs property initializers and init blocks in the order they are written. This block
     * must stay below the null initializers of sectionHeader through nextCta; if it were placed
     * above them, those initializers would reset its assignments to null.
     */
    init{
        // If items is missing or not a list, the whole block is skipped. Every property set here
        // then stays null, formFields included, and bottomItems is never read, so nextCta and
        // cancelCta stay null too.
        data.remove("items")
            ?.let { it as? List<*>}
            ?.let {
                // These locals shadow the properties of the same names, which is why the copies
                // further down are qualified with this@AddressPage.
                var sectionHeader: SectionHeader? = null
                var streetNameField: FormField? = null
                var apartmentNameField: FormField?= null
                var cityFormField: FormField? = null
                var stateFormField: FormField? = null
                var zipFormField: FormField? = null
                var footNote: FootNote?= null

                // Entries that are not maps, or whose type is missing or unknown, are skipped. If
                // two entries share a type, the later one wins; for example, two zipFormField
                // entries leave only the second.
                it.forEach { e ->
                    (e as? Map<*, *>)?.let { item ->
                        when (item["type"] as? String) {
                            "sectionHeader" -> {
                                sectionHeader = SectionHeader(
                                    item["title"] as String?,
                                    item["image"] as String?
                                )
                            }

                            "streetNameFormField" -> {
                                // The five form field branches differ only in which local they
                                // fill. Each reads the same six keys, and a key holding the wrong
                                // type makes its cast throw.
                                streetNameField =  createFormField(
                                    item["title"] as String?,
                                    item["value"] as String?,
                                    item["desc"] as String?,
                                    item["paramName"] as String?,
                                    item["enabled"] as Boolean?,
                                    item["focusTracking"] as Map<*, *>?
                                )
                            }

                            "apartmentNameFormField" -> {
                                apartmentNameField = createFormField(
                                    item["title"] as String?,
                                    item["value"] as String?,
                                    item["desc"] as String?,
                                    item["paramName"] as String?,
                                    item["enabled"] as Boolean?,
                                    item["focusTracking"] as Map<*, *>?
                                )
                            }

                            "cityFormField" -> {
                                cityFormField = createFormField(
                                    item["title"] as String?,
                                    item["value"] as String?,
                                    item["desc"] as String?,
                                    item["paramName"] as String?,
                                    item["enabled"] as Boolean?,
                                    item["focusTracking"] as Map<*, *>?
                                )
                            }

                            "stateFormField" -> {
                                stateFormField = createFormField(
                                    item["title"] as String?,
                                    item["value"] as String?,
                                    item["desc"] as String?,
                                    item["paramName"] as String?,
                                    item["enabled"] as Boolean?,
                                    item["focusTracking"] as Map<*, *>?
                                )
                            }

                            "zipFormField" -> {
                                zipFormField = createFormField(
                                    item["title"] as String?,
                                    item["value"] as String?,
                                    item["desc"] as String?,
                                    item["paramName"] as String?,
                                    item["enabled"] as Boolean?,
                                    item["focusTracking"] as Map<*, *>?
                                )
                            }

                            "lineitem" -> {
                                footNote = FootNote(
                                    item["title"] as String?,
                                    item["value"] as String?,
                                    item["desc"] as String?
                                )
                            }

                            "cta" -> {
                                // Only a cta titled exactly Continue, matched case-sensitively, is
                                // kept. The title must be present, because the non-null String
                                // cast throws when it is missing.
                                when (item["title"] as String) {
                                    "Continue" ->
                                        continueCta = CTA(
                                            item["title"] as String?,
                                            item["style"] as String?,
                                            item["enabled"] as Boolean?,
                                            (item["action"] as? Map<*, *>).toNAFActionRef()
                                            )
                                    else -> {
                                        // other CTAs are read but not kept
                                        item["title"] as String?
                                        item["style"] as String?
                                        item["enabled"] as Boolean?
                                        (item["action"] as? Map<*, *>).toNAFActionRef()
                                    }
                                }
                            }
                        }
                    }
                }

                this@AddressPage.sectionHeader = sectionHeader
                // Once items is a list, formFields is always built, even when all five fields are
                // null. A null formFields therefore means no items list, while an empty one means
                // no matching field entries.
                this@AddressPage.formFields =  FormFields(
                    streetNameField,
                    apartmentNameField,
                    cityFormField,
                    stateFormField,
                    zipFormField
                )
                this@AddressPage.footNote = footNote

                // Only entries titled Next or Cancel are kept, and other titles are ignored. As
                // with the cta branch, each entry's title must be a non-null String.
                bottomItems?.forEach { e ->
                    (e as? Map<*, *>)?.let { item ->
                        when (item["title"] as String) {
                            "Next" -> {
                                this@AddressPage.nextCta = CTA(
                                    item["title"] as String?,
                                    item["style"] as String?,
                                    item["enabled"] as Boolean?,
                                    (item["action"] as? Map<*, *>).toNAFActionRef()
                                )
                            }
                            "Cancel" -> {
                                this@AddressPage.cancelCta = CTA(
                                    item["title"] as String?,
                                    item["style"] as String?,
                                    item["enabled"] as Boolean?,
                                    (item["action"] as? Map<*, *>).toNAFActionRef()
                                )
                            }
                        }
                    }
                }
            }

    }

    /**
     * Builds a FormField from the six raw values, passing the focus tracking map through
     * getFocusTracking instead of storing the map as it is.
     */
    private fun createFormField(
        title: String?,
        value: String?,
        desc: String?,
        paramName: String?,
        enabled: Boolean?,
        focusTracking: Map<*, *>?
    )=
        FormField(
            title,
            value,
            desc,
            paramName,
            enabled,
            getFocusTracking(focusTracking)
        )

    /**
     * The nested holders are Serializable data classes, so the parsed parts compare by value and
     * can go through Java serialization.
     */
    data class CTA(
        val title: String?,
        val style: String?,
        val enabled: Boolean?,
        val action: NAFActionRef?
    ) : Serializable

    data class SectionHeader(
        val title: String?,
        val image: String?
    ) : Serializable

    data class FormField(
        val title: String?,
        val value: String?,
        val desc: String?,
        val paramName: String?,
        val enabled: Boolean?,
        val focusTracking: FocusTracking?
    ) : Serializable

    /**
     * Groups the five address fields by slot; a slot is null when the list had no item of that
     * type.
     */
    data class FormFields(
        val streetNameField: FormField?,
        val apartmentNameField: FormField?,
        val cityFormField: FormField?,
        val stateFormField: FormField?,
        val zipFormField: FormField?
    ) : Serializable

    data class FootNote(
        val title: String?,
        val value: String?,
        val desc: String?
    ) : Serializable
}
