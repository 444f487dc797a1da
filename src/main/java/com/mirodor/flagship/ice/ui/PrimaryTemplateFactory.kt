/*
 * Builds a CancelConfirmationTemplate from a raw attribute map through MappedProvider's apply
 * hook.
 */
package com.mirodor.flagship.ice.ui

import app.factory.MappedProvider

class PrimaryTemplateFactory : MappedProvider<CancelConfirmationTemplate>() {
    override fun apply(map: Map<String, Any>): CancelConfirmationTemplate =
        CancelConfirmationTemplate(map)
}
