/*
 * Builds a PhoneZipPage straight from the given raw map.
 */
package com.mirodor.flagship.shop.phonezip

import app.factory.MappedProvider

class PhoneZipPageFactory : MappedProvider<PhoneZipPage>() {
    override fun apply(map: Map<String, Any?>): PhoneZipPage {
        return PhoneZipPage(map)
    }
}
