/*
 * Fetches FAQ content through FaqApi, passing the FAQ category id from app config, the caller's
 * version and a fixed request body asking for the All, Phones and Troubleshooting categories.
 */
package app.care.remote

import com.mirodor.flagship.care.model.FaqRequestBody
import com.mirodor.flagship.care.model.FaqResponse
import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import io.reactivex.Single

class FaqRemoteDataSource(
    private val service: FaqApi,
    appConfigRepository: ConfigSource
) : FaqService {

    /**
     * Looked up once when the data source is built; each request reuses it.
     */
    private val categoryId = appConfigRepository.getConfigForType(AppConfigSection.Faq)

    override fun getFaq(version: String?): Single<FaqResponse> =
        service.getFaqDetails(
            categoryId,
            version,
            FaqRequestBody(action = "getCategoryContent", categories = listOf("All", "Phones", "Troubleshooting"))
        )
}
