package app.order.api

import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.core.appconfig.local.ConfigSource

class OrderServiceImpl(
        private val orderServiceBase: OrderApi,
        appConfigRepository: ConfigSource
) : OrderService {

    /**
     * The three ids are read once at construction, so later config changes are not seen by this
     * instance.
     */
    private val accountNumber: String = appConfigRepository.getConfigByType(AppConfigSection.Account)
    private val nativeAppId: String = appConfigRepository.getConfigByType(AppConfigSection.NativeApp)
    private val deviceId: String = appConfigRepository.getConfigByType(AppConfigSection.Device)

    override fun getOrderHistory() = orderServiceBase.getOrderHistory(nativeAppId)

    override fun getOrderByNumber(orderNumber: String) = orderServiceBase.getOrderByNumber(accountNumber, orderNumber)

    override fun getAccountOrder() = orderServiceBase.getOrder(accountNumber)

    override fun getOrderReturnStatus() = orderServiceBase.getDeviceReturnStatus(deviceId)

    override fun getOrders() = orderServiceBase.getOrders(accountNumber)

    /**
     * getOrder calls the activation-order endpoint, while getAccountOrder uses
     * orderServiceBase.getOrder.
     */
    override fun getOrder() = orderServiceBase.getActivationOrder(accountNumber)
}
