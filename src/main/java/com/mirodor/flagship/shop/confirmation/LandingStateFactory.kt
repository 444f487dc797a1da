/*
 * Provider that turns a raw map into a LandingPage by passing it straight to the constructor.
 */
package com.mirodor.flagship.shop.confirmation

import app.factory.MappedProvider

class LandingStateFactory : MappedProvider<LandingPage>() {
  override fun apply(map: Map<String, Any>): LandingPage {
    return LandingPage(map)
  }
}
