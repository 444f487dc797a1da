/*
 * Loads access code, payment location and payment status data for the cash payment screens, and
 * runs a countdown to an access code's expiry. Each fetch method turns one repository call into an
 * observable that first emits a placeholder state, then the result or an Error state, and feeds
 * every emission into a consumable LiveData that callers read through a getter. startCountdown
 * posts the remaining time to expiryMessage each second and calls fetchPaymentStatus on every
 * tenth tick to poll. The timer is shared state: starting a new one cancels the old one, and
 * onCleared cancels it too.
 */
package com.mirodor.flagship.payment.ui.accesscode

import android.os.CountDownTimer
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.payment.service.PaymentLocationsApi
import com.google.android.gms.maps.model.LatLng
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.payment.model.LocationsRequest
import java.text.NumberFormat

class CashPaymentViewModel(private val cashpaymentRepository: PaymentLocationsApi,
                           private val environmentRepository: ServiceConfig,
                           currencyFormatter: NumberFormat)
    : BaseViewModel() {

    private val _accessCode = ConsumableLiveData<AccessCodeUiState>()
    private val accessCode: LiveData<AccessCodeUiState> = _accessCode

    private val _locations = ConsumableLiveData<LocationsState>()
    private val locations: LiveData<LocationsState> = _locations

    private val _cashPaymentStatus = ConsumableLiveData<CashPaymentState>()
    private val paymentStatus: LiveData<CashPaymentState> = _cashPaymentStatus

    private val expiryMessage = MutableLiveData<String>()
    /**
     * Holds at most one timer; startCountdown, cancelCountdown and onCleared all cancel whatever
     * is stored here.
     */
    private var countDownTimer: CountDownTimer? = null

    fun getAccessCode() = accessCode

    fun fetchAccessCode() {
        // Emits Loading before the result; onErrorReturn turns a failure into an Error state
        // through ApiErrors and GeneralError, so the subscriber sees a state instead of an error.
        cashpaymentRepository.getAccessCodeDetails()
                .map {
                    val code: AccessCodeUiState = AccessCodeUiState.AccessCode(it)
                    code
                }
                .toObservable()
                .startWith(AccessCodeUiState.Loading)
                .onErrorReturn { AccessCodeUiState.Error((ApiErrors.toApiError(it)).toGeneralError()) }
                .subscribe(_accessCode)
                .addTo(disposables)
    }

    fun getLocations() = locations

    fun fetchLocations(latLong: LatLng?, zipCode: String) {
        // Coordinates are sent only when the ZIP is empty and a location is known, e.g. zip ""
        // with (40.1, -75.2) gives latitude "40.1" and longitude "-75.2"; otherwise the ZIP is
        // sent alone, even when it is empty.
        val cashPaymentRequest: LocationsRequest = if (TextUtils.isEmpty(zipCode)
                && latLong != null) {
            LocationsRequest("", "", "", latLong.latitude.toString(), latLong.longitude.toString())
        } else {
            LocationsRequest(zipCode, "", "", "", "")
        }

        cashpaymentRepository.fetchLocations(cashPaymentRequest)
                .map {
                    LocationsState.LocationList(it) as LocationsState
                }
                .toObservable()
                .startWith(LocationsState.Idle)
                .onErrorReturn { LocationsState.Error((ApiErrors.toApiError(it)).toGeneralError()) }
                .subscribe(_locations)
                .addTo(disposables)
    }

    fun getPaymentStatus() = paymentStatus
    fun fetchPaymentStatus() {
        // Called both by the screen and from countdown ticks; each call opens a new subscription
        // kept in disposables and emits Idle again before the result.
        cashpaymentRepository.getCashPaymentStatus()
                .map {
                    val status: CashPaymentState = CashPaymentState.PaymentStatus(it)
                    status
                }
                .toObservable()
                .startWith(CashPaymentState.Idle)
                .onErrorReturn { CashPaymentState.Error((ApiErrors.toApiError(it)).toGeneralError()) }
                .subscribe(_cashPaymentStatus)
                .addTo(disposables)
    }

    fun formatRemaining(remaining: Long): String {
        // Integer division drops partial seconds, e.g. 125999 ms becomes 125 s and reads "2
        // minutes 5 seconds".
        val totalSeconds = remaining / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return "$minutes minutes $seconds seconds"
    }

    fun getExpiryMessage(): MutableLiveData<String> = expiryMessage

    fun getEnvironmentUrl() = environmentRepository.getSettings().getUrl()

    fun startCountdown(duration: Long) {
        // Stops the previous countdown so it no longer posts to expiryMessage or polls alongside
        // the new one.
        countDownTimer?.cancel()
        // Captured by the timer and reset after each poll, so fetches happen on ticks 10, 20, 30
        // and so on, about every ten seconds.
        var count = 0
        countDownTimer = object: CountDownTimer(duration, 1000) {
            override fun onFinish() {
                // postValue is used for every update, so the text reaches observers through the
                // main thread.
                expiryMessage.postValue("Access Code Expired")
            }

            override fun onTick(remaining: Long) {
                expiryMessage.postValue(formatRemaining(remaining))

                // poll for status
                if (++count == 10) {
                    fetchPaymentStatus()
                    count = 0
                }
            }
        }.start()
    }

    fun cancelCountdown() {
        countDownTimer?.cancel()
    }

    override fun onCleared() {
        // Cancelling here stops ticks from posting or fetching once the view model has been
        // cleared.
        countDownTimer?.cancel()
        super.onCleared()
    }
}
