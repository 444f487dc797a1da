/*
 * Builds each DevicePdpPage by handing the raw map to its constructor.
 */
package com.mirodor.flagship.shop.devicepdp

import app.factory.MappedProvider

class DevicePdpModelFactory : MappedProvider<DevicePdpPage>() {
    override fun apply(map: Map<String, Any>): DevicePdpPage = DevicePdpPage(map)
}
