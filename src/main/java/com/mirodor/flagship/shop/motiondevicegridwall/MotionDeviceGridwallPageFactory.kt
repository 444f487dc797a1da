/*
 * Builds a MotionDeviceGridwallPage by passing the raw map straight to its constructor.
 */
package com.mirodor.flagship.shop.motiondevicegridwall

import app.factory.MappedProvider

class MotionDeviceGridwallPageFactory : MappedProvider<MotionDeviceGridwallPage>() {
    override fun apply(map: Map<String, Any>): MotionDeviceGridwallPage {
        return MotionDeviceGridwallPage(map)
    }
}
