/*
 * Builds a registration screen model from a page map. The init block removes the "items" list from
 * the inherited data and routes each item by its "type" string into form fields, a call to action,
 * a heading or a line item. Items with an unmatched type are skipped. A later item of the same
 * type replaces an earlier one, except for name fields, which fill two slots. All properties are
 * set only here, because their setters are private.
 */
package com.mirodor.flagship.shop.registration

import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef
import java.io.Serializable

class RegistrationPage(
    map: Map<String, Any?>
) : NAFPage(map) {

    var nameField: FormField? = null
        private set
    var secondNameField: FormField? = null
        private set
    var emailField: FormField? = null
        private set
    var passwordField: FormField? = null
        private set

    var callToAction: Cta? = null
        private set

    var headingField: HeadingFormField? = null
        private set

    var lineItem: LineItem? = null
        private set

    init {
        (data.remove("items") as List<*>?)?.forEach { item ->
            val m = item as Map<*, *>
            // An item with no type, or a null type, leaves this iteration through return@forEach
            // and adds nothing. A type of another class, or an item that isn't a map, throws
            // ClassCastException from the hard casts.
            when (m["type"] as String? ?: return@forEach) {
                "nameFormField" -> {
                    // The first name field seen fills nameField, any later one secondNameField
                    if (nameField == null) {
                        nameField = createFormField(m)
                    } else {
                        // With three name fields, the third overwrites the second here.
                        secondNameField = createFormField(m)
                    }
                }
                "emailFormField" -> {
                    emailField = createFormField(m)
                }
                "passwordFormField" -> {
                    passwordField = createFormField(m)
                }
                "cta" -> {
                    // These hard casts throw if a key holds a value of another type. The as? casts
                    // used for headings and form fields yield null instead.
                    callToAction = Cta(
                        m["title"] as String?,
                        m["style"] as String?,
                        m["enabled"] as Boolean?,
                        (m["action"] as Map<String, Any?>?)?.toNAFActionRef()
                    )
                }
                "iconHeading" -> {
                    headingField = HeadingFormField(
                        m["title"] as? String,
                        m["titleTextStyle"] as? String,
                        m["titleTextColor"] as? String,
                        m["desc"] as? String,
                        m["descTextStyle"] as? String,
                        m["descTextColor"] as? String,
                        m["alignment"] as? String
                    )
                }

                "lineitem" -> {
                    lineItem = LineItem(
                        m["desc"] as? String,
                        m["alignment"] as? String
                    )
                }
            }
        }
    }

    /**
     * Shared by the name, email and password items. Each as? cast leaves a missing or mistyped key
     * null, and the focusTracking map is passed through getFocusTracking.
     */
    private fun createFormField(data: Map<*, *>): FormField {
        return FormField(
            data["title"] as? String,
            data["value"] as? String,
            data["desc"] as? String,
            getFocusTracking(data["focusTracking"] as? Map<String, Any?>),
            data["guidelines"] as? List<String>,
            data["descTextStyle"] as? String,
            data["descTextColor"] as? String,
            data["backgroundColor"] as? String,
            data["backgroundStroke"] as? String,
            data["guidelinesTextStyle"] as? String,
            data["guidelinesTextColor"] as? String
        )
    }

    data class Cta(val title: String?,
                   val style: String?,
                   val enabled: Boolean?,
                   val action: NAFActionRef?) : Serializable

    /**
     * title holds the item's "desc" value, as built in the init block.
     */
    data class LineItem(val title: String?,
                        val alignment: String?) : Serializable
}
