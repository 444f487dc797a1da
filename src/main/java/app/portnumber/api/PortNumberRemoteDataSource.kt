/*
 * Sends port-in requests and carrier lookups through PortNumberApi, giving each call the port base
 * URL taken from app config.
 */
package app.portnumber.api

import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo
import com.mirodor.flagship.servicesignup.portnumber.model.PortInReRequest
import io.reactivex.Completable
import io.reactivex.Single

class PortNumberRemoteDataSource(
    private val service: PortNumberApi,
    appConfigRepository: ConfigSource
) : PortNumberRepository {
    /**
     * Read once when the data source is built, so later config changes do not reach this instance.
     */
    private val portUrl: String = appConfigRepository.getConfigForType(AppConfigSection.Port)

    override fun submitPortInReRequest(portInRerequest: PortInReRequest): Completable {
        // The base URL goes first, the request body second.
        return service.submitPortInReRequest(portUrl, portInRerequest)
    }

    /**
     * Returns whatever list the API emits for the given port-in number.
     */
    override fun fetchPortCarrierInfo(portinMdn: String): Single<List<PortCarrierInfo>> {
        return service.fetchPortCarrierInfo(portUrl, portinMdn)
    }
}
