package com.mirodor.flagship.core.group.ui

import androidx.lifecycle.LiveData
import com.mirodor.flagship.core.group.model.ThankRequestDTO
import com.mirodor.flagship.core.group.model.ThankResponseDTO
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.group.factory.GroupClient
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.toApiError
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

class GroupThankViewModel(
    private val groupRepository: GroupClient
) : BaseViewModel() {

    private val mutableUiModel = ConsumableLiveData<ThanksUiModel>()
    val uiModel: LiveData<ThanksUiModel> = mutableUiModel

    /**
     * Publishes Empty before the request starts, so the request's outcome replaces it rather than
     * whatever an earlier call left behind.
     */
    fun sendThankRequest(thankRequest: ThankRequestDTO) {
        mutableUiModel.accept(ThanksUiModel.Empty)
        groupRepository.sendThank(thankRequest)
            .map(ThankResponseMapper)
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnError(ThankErrorLogger)
            .onErrorReturn(ThankErrorMapper)
            .subscribe(mutableUiModel)
            .addTo(disposables)
    }

    /**
     * Maps only on the status string. Any status containing "200" (e.g. "200 OK") gives Success.
     * Every other status gives Error with a default GeneralError.
     */
    object ThankResponseMapper : Function<ThankResponseDTO, ThanksUiModel> {
        override fun apply(response: ThankResponseDTO) = when {
            response.status.contains("200") -> {
                ThanksUiModel.Success(response)
            }
            else -> ThanksUiModel.Error()
        }
    }

    object ThankErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) = Timber.e(error, "Error hitting groups Thank request endpoint")
    }

    /**
     * Failures reach the UI as an Error value instead of terminating the subscriber.
     */
    object ThankErrorMapper : Function<Throwable, ThanksUiModel.Error> {
        override fun apply(error: Throwable) = ThanksUiModel.Error(error.toApiError().toGeneralError())
    }

}
