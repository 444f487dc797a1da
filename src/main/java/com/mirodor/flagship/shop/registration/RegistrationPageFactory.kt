/*
 * Supplies the registration page for a map by passing it unchanged to RegistrationPage.
 */
package com.mirodor.flagship.shop.registration

import app.factory.MappedProvider

class RegistrationPageFactory : MappedProvider<RegistrationPage>() {

    override fun apply(map: Map<String, Any?>): RegistrationPage {
        return RegistrationPage(map)
    }
}
