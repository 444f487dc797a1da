/*
 * Fetches the shared SchedulerProvider instance once, when the repository is built.
 */
package c.r.h.s.compat.device

import c.r.h.s.compat.api.CompatibilityCallbacks
import com.mirodor.flagship.core.schedulers.SchedulerProvider

internal class PlaceDetailsRepository(placeDetailsService: CompatibilityCallbacks): MarkerContract {
    private val schedulers = SchedulerProvider.getInstance()
}
