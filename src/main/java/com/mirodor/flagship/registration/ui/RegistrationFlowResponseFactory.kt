/*
 * Builds a RegistrationNafPage from a string-keyed map, passing the whole map through.
 */
package com.mirodor.flagship.registration.ui

import app.factory.MappedProvider

class RegistrationFlowResponseFactory : MappedProvider<RegistrationNafPage>() {
    override fun apply(map: Map<String, Any>): RegistrationNafPage = RegistrationNafPage(map)
}
