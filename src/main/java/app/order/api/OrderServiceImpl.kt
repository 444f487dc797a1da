/*
 * Adapts an OrderApi to the OrderService interface by forwarding each call together with a base
 * path read from ConfigSource. Order history uses the NativeApp section, device return status uses
 * the Device section, and all other calls use the Account section. Results come back from OrderApi
 * unchanged.
 */
package app.order.api

import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.core.appconfig.local.ConfigSource

class OrderServiceImpl(
        private val orderServiceBase: OrderApi,
        appConfigRepository: ConfigSource
) : OrderService {

    /**
     * The three base paths are read once at construction, so later config changes are not seen by this
     * instance.
     */
    private val accountConfig: String = appConfigRepository.getConfigForType(AppConfigSection.Account)
    private val nativeAppConfig: String = appConfigRepository.getConfigForType(AppConfigSection.NativeApp)
    private val deviceConfig: String = appConfigRepository.getConfigForType(AppConfigSection.Device)

    override fun getOrderHistory() = orderServiceBase.getOrderHistory(nativeAppConfig)

    override fun getOrderByNumber(orderNumber: String) = orderServiceBase.getOrderByNumber(accountConfig, orderNumber)

    override fun getOrder() = orderServiceBase.getOrder(accountConfig)

    override fun getDeviceReturnStatus() = orderServiceBase.getDeviceReturnStatus(deviceConfig)

    override fun getOrders() = orderServiceBase.getOrders(accountConfig)

    /**
     * The activation order uses the same account path as getOrder and getOrders; only the OrderApi
     * method differs.
     */
    override fun getActivationOrder() = orderServiceBase.getActivationOrder(accountConfig)
}
