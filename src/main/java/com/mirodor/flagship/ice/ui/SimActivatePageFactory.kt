/*
 * Builds a SimActivatePage from each data map it is given.
 */
package com.mirodor.flagship.ice.ui

import app.factory.MappedProvider

class SimActivatePageFactory : MappedProvider<SimActivatePage>() {
    override fun apply(data: Map<String, Any>): SimActivatePage = SimActivatePage(data)
}
