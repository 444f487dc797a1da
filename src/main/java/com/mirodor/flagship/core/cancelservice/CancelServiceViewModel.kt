/*
 * Runs the cancel-service request and the termination-date lookup in the background and publishes
 * their progress as consumable LiveData states for the UI. Each call emits a loading state, maps
 * the response to success or error, turns stream failures into an Error that carries the failure
 * message, and registers its subscription in the shared disposables.
 */
package com.mirodor.flagship.core.cancelservice

import androidx.lifecycle.LiveData
import com.mirodor.flagship.core.cancelservice.repository.CancelServiceDataSource
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.service.model.CancelServiceRequestDTO
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import timber.log.Timber

class CancelServiceViewModel(
        private val serviceCancelRepository: CancelServiceDataSource,
        private val environmentRepository: ServiceConfig
) : BaseViewModel() {

    private val mutableCancelState = ConsumableLiveData<CancelState>()
    val cancelState = mutableCancelState as LiveData<CancelState>

    private val mutableTerminationDate = ConsumableLiveData<TerminationState>()
    val terminationDateState = mutableTerminationDate as LiveData<TerminationState>

    val supportEmail: String
        get() = environmentRepository.getSettings().privacyPolicyUrl

    val supportPhone: String
        get() = environmentRepository.getSettings().registerTermsAndConditionsUrl

    fun submitCancelService(cancelService: CancelServiceRequestDTO) {
        // Loading is pushed before the request starts, so the UI shows progress even if the
        // request fails at once.
        mutableCancelState.accept(CancelState.LoadingState)

        serviceCancelRepository.cancelService(cancelService)
                .map { response ->
                    return@map when {
                        // Any status containing 200 counts as success, such as "200 OK"; a null
                        // status becomes empty and yields an Error with a default GeneralError.
                        response.status.orEmpty().contains("200") -> CancelState.SuccessState
                        else -> CancelState.Error()
                    }
                }
                .toObservable()
                .runInBackgroundObservable(sessionManager)
                .doOnError { Timber.e(it, "Error hitting serviceCancel endpoint") }
                .onErrorReturn {
                    // Turning the failure into a state means the LiveData subscriber never
                    // receives onError and always gets a final state.
                    return@onErrorReturn CancelState.Error(GeneralError(it.message))
                }
                .subscribe(mutableCancelState)
                .addTo(disposables)
    }

    fun loadTerminationDate() {
        serviceCancelRepository.getTerminationDate()
                .map { response ->

                    return@map when {
                        // Success needs a non-empty terminatesOn; a null or empty date gives
                        // Error().
                        !response.terminatesOn.isNullOrEmpty() -> TerminationState.Success(response)
                        else -> TerminationState.Error()
                    }
                }
                .toObservable()
                .runInBackgroundObservable(sessionManager)
                .startWith(TerminationState.Loading)
                .doOnError { Timber.e(it, "Error hitting groups members endpoint") }
                .onErrorReturn { TerminationState.Error(GeneralError(it.message)) }
                .subscribe(mutableTerminationDate)
                .addTo(disposables)
    }
}
