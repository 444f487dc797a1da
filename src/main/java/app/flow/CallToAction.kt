/*
 * Pairs an optional button label with the action a tap triggers.
 */
package app.flow

import com.mirodor.flagship.core.model.NAFAction

data class CallToAction(val title: String?, val action: NAFAction?) {
    override fun toString(): String {
        return "Cta(title=$title, action=$action)"
    }
}
