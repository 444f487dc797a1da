/*
 * Holds a button's title, optional style, enabled flag and action reference; toString prints a
 * shorter Cta(...) form.
 */
package com.mirodor.flagship.ice.ui

import com.mirodor.flagship.core.model.NAFActionRef
import java.io.Serializable

data class CallToAction(var title: String = "", var style: String? = "", var enabled: Boolean? = false, var action: NAFActionRef? = null) : Serializable {
    override fun toString() = "Cta(title=$title, style=$style, enabled=$enabled, action=$action)"
}
