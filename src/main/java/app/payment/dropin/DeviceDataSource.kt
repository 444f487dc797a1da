/*
 * Fetches a client token from the payment API and then uses it to collect Braintree device data,
 * exposing both steps as one RxJava Single. The token request runs first, and its value drives
 * creation of a BraintreeFragment attached to the given activity. DataCollector then reports
 * through a listener that completes the Single. A failure to create the fragment becomes an error,
 * while missing device data becomes an empty string.
 */
package app.payment.dropin

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import app.payment.service.PaymentApi
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.braintreepayments.api.interfaces.BraintreeResponseListener
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import timber.log.Timber

/**
 * wrapped and de-coupled braintree get deviceData from Activity context
 */
class DeviceDataSource(
    private val paymentRepository: PaymentApi
) : ActivityTokenSource {


    /**
     * Nothing runs until subscription; if getPaymentReference fails, device collection is skipped
     * and the error reaches the subscriber directly.
     */
    override fun loadToken(activity: Activity): Single<String> {
        return paymentRepository.getPaymentReference()
            .flatMap { clientToken -> createDeviceDataSingle(activity, clientToken) }
    }

    private fun createDeviceDataSingle(
        activity: Activity,
        clientToken: String
    ): Single<String> {
        return Single.create(DeviceDataEmitter(clientToken, activity))
    }


    class DeviceDataEmitter(
        private val clientToken: String,
        private val activity: Activity
    ) : SingleOnSubscribe<String> {
        override fun subscribe(emitter: SingleEmitter<String>) {
            Timber.d("[retrieveDeviceDataWorker] clientToken=$clientToken")
            try {
                // The caller must pass an AppCompatActivity, because the fragment is attached to
                // it; any other Activity makes this cast throw inside Single.create.
                val fragmentManager = activity as AppCompatActivity
                val braintreeFragment = BraintreeFragment.newInstance(fragmentManager, clientToken)
                Timber.d("[retrieveDeviceDataWorker] braintree fragment available")
                DataCollector.collectDeviceData(braintreeFragment, DeviceDataCallback(emitter))
            } catch (ie: InvalidArgumentException) {
                Timber.e(ie, "[retrieveDeviceDataWorker] error creating/retrieving braintree fragment")
                emitter.onError(ie)
            }
        }


        class DeviceDataCallback(private val emitter: SingleEmitter<String>) :
            BraintreeResponseListener<String> {
            override fun onResponse(deviceData: String?) {
                Timber.d("[retrieveDeviceDataWorker collectDeviceData] deviceData=$deviceData")
                // A null response still completes the Single, with an empty string, so callers
                // always get a value from the listener rather than an error.
                deviceData?.let { emitter.onSuccess(it) } ?: emitter.onSuccess("")
            }
        }
    }
}
