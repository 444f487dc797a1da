package c.r.h.s.compat.device

import com.mirodor.flagship.servicesignup.general.model.ServiceSignupInfoSupplement
import timber.log.Timber

internal class ServiceSignupInfoSupplementRepositoryImpl : StateStore {
    /**
     * State starts empty and changes only through update and clear.
     */
    private var settings: ServiceSignupInfoSupplement = ServiceSignupInfoSupplement.EMPTY

    override fun getSettings(): ServiceSignupInfoSupplement = settings

    /**
     * Updates repository state.
     *
     * @param updateBlock block responsible for defining how repository state will be updated
     */
    override fun update(updateBlock: (ServiceSignupInfoSupplement) -> ServiceSignupInfoSupplement) {
        // The block receives the current state and must return the full new state.
        val updatedState = updateBlock(settings)
        // A copy of the block's result is stored, not the returned object itself.
        settings = updatedState.copy()
        // The log shows the block's returned value.
        Timber.d("[updateServiceSignupInfoSupplement] serviceSignupInfoSupplement=$updatedState")
    }

    /**
     * Resets repository state to an empty [ServiceSignupInfoSupplement]
     */
    override fun clear() {
        Timber.d("[clear]")
        settings = ServiceSignupInfoSupplement.EMPTY
    }
}
