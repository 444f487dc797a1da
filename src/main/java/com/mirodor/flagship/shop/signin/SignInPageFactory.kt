/*
 * Lets the provider build a SignInPage from a raw map.
 */
package com.mirodor.flagship.shop.signin

import app.factory.MappedProvider

class SignInPageFactory : MappedProvider<SignInPage>() {
    override fun apply(map: Map<String, Any?>) = SignInPage(map)
}
