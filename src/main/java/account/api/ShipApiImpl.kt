/*
 * Fulfils the PdfDownloader contract by fetching the device upgrade PDF as a raw response body
 * from the Ship endpoint, which is read from configuration once.
 */
package account.api

import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import io.reactivex.Single
import okhttp3.ResponseBody

class ShipApiImpl(
    private val service: DeviceUpgradeRetrofitService,
    appConfigRepository: ConfigSource
) : PdfDownloader {
    private val shipEndpoint = appConfigRepository.getConfigForType(AppConfigSection.Ship)

    override fun fetchPdf(): Single<ResponseBody> =
        service.fetchDeviceUpgradePdf(shipEndpoint)
}
