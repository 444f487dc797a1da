/*
 * Builds a FlowInfoPage from a raw attribute map via MappedProvider.
 */
package com.mirodor.flagship.ice.ui

import app.factory.MappedProvider

class SecondaryTemplateFactory : MappedProvider<FlowInfoPage>() {
    override fun apply(map: Map<String, Any>): FlowInfoPage = FlowInfoPage(map)
}
