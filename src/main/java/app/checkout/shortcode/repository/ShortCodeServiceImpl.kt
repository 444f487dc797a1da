/*
 * Delegates short code validation to a ShortCodeService, then applies subscribeOnIoSingle with the
 * SchedulerProvider instance before returning the result to callers.
 */
package app.checkout.shortcode.repository

import app.checkout.shortcode.api.ShortCodeService
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.subscribeOnIoSingle
import com.mirodor.flagship.ice.model.ShortCode

class ShortCodeServiceImpl(
    private val shortCodeService: ShortCodeService
) : ShortCodeRepository {

    /**
     * Fetched once per instance and reused for every call.
     */
    private val nativeConfig = SchedulerProvider.getInstance()

    override fun validateShortCode(shortCode: ShortCode) =
        shortCodeService.validateShortCode(shortCode).subscribeOnIoSingle(nativeConfig)
}
