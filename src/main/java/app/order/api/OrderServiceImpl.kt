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
    private val accountNumber: String = appConfigRepository.getConfigForType(AppConfigSection.Account)
    private val nativeAppId: String = appConfigRepository.getConfigForType(AppConfigSection.NativeApp)
    private val deviceId: String = appConfigRepository.getConfigForType(AppConfigSection.Device)

    override fun getOrderHistory() = orderServiceBase.getOrderHistory(nativeAppId)

    override fun getOrderByNumber(orderNumber: String) = orderServiceBase.getOrderByNumber(accountNumber, orderNumber)

    override fun getOrder() = orderServiceBase.getOrder(accountNumber)

    override fun getDeviceReturnStatus() = orderServiceBase.getDeviceReturnStatus(deviceId)

    override fun getOrders() = orderServiceBase.getOrders(accountNumber)

    override fun getActivationOrder() = orderServiceBase.getActivationOrder(accountNumber)
}
