/*
 * Starts the Braintree drop-in UI and later turns the activity result into a PaymentResponse
 * wrapped in a Single. launch stores the request code in a shared field, and handleActivityResult
 * compares against it, so the two must agree. A successful result is mapped to a nonce through
 * ResultMapper and combined with a prepaid flag, the card label, a description and device data.
 * submitPayment separately starts 3D Secure verification for an existing nonce and amount.
 */
package app.payment.dropin

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult
import com.braintreepayments.api.models.PaymentMethodNonce
import com.braintreepayments.api.ThreeDSecure
import com.braintreepayments.api.models.CardNonce
import com.braintreepayments.api.models.ThreeDSecureRequest
import io.reactivex.Single
import timber.log.Timber

/**
 * Launches the drop-in UI and turns its activity result into a PaymentResponse.
 */
class DropInHelper(
    private val dropInResultMapper: ResultMapper
) {

    /**
     * Must match the code given to launch. Results arriving under any other code are reported as
     * NotBraintreeResult.
     */
    private var requestCode = 12321

    fun submitPayment(
        activity: Activity,
        clientToken: String,
        nonce: String,
        amount: String
    ) {
        val br = BraintreeFragment.newInstance(activity as AppCompatActivity, clientToken)

        val paymentRequest = ThreeDSecureRequest().apply {
            nonce(nonce)
            amount(amount)
        }

        ThreeDSecure.performVerification(br, paymentRequest)
    }

    fun createRequest(
        clientToken: String
    ): DropInRequest {
        // Device data collection is switched on so that the result's deviceData can fill
        // SuccessResult, and the security code is masked on input.
        return DropInRequest().apply {
            clientToken(clientToken)
            collectDeviceData(true)
            vaultManager(true)
            maskSecurityCode(true)
        }
    }


    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Single<PaymentResponse> {
        // Any other code gives NotBraintreeResult at once, so every activity result can be passed
        // through here without filtering first.
        return if (requestCode == this.requestCode) {
            Single.create { emitter ->
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // RESULT_OK requires both the intent and its drop-in extra; if either is
                        // missing, the !! throws, and Single.create turns that into onError.
                        val dropInUiResult: DropInResult =
                            data!!.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT")!!
                        Timber.d("[onActivityResult] dropInUiResult=${DropInFormatter.describeDropInResult(dropInUiResult)}")

                        // The nonce inside BraintreeResult is null when the drop-in result has no
                        // payment method nonce.
                        val nonce = dropInResultMapper.map(dropInUiResult)
                        val prepaid = describePrepaid(dropInUiResult.paymentMethodNonce)
                        val result = PaymentResponse.SuccessResult(
                            prepaid = prepaid,
                            result = nonce,
                            cardType = dropInUiResult.paymentMethodNonce?.typeLabel ?: "",
                            description = dropInUiResult.paymentMethodNonce?.description ?: "",
                            deviceData = dropInUiResult.deviceData ?: ""
                        )
                        emitter.onSuccess(result)
                    }
                    // Cancellation is delivered as a success value. Any other result code is also
                    // emitted as a success, wrapping the intent's error extra in ErrorResult, so
                    // the Single itself fails only when reading the intent fails.
                    Activity.RESULT_CANCELED -> emitter.onSuccess(PaymentResponse.CancelledResult)
                    else -> emitter.onSuccess(
                        PaymentResponse.ErrorResult(
                            data!!.getSerializableExtra(
                                "com.braintreepayments.api.dropin.EXTRA_ERROR"
                            ) as Exception
                        )
                    )
                }
            }
        } else {
            Single.just(PaymentResponse.NotBraintreeResult)
        }
    }

    // remembers the request code so that handleActivityResult can recognise the result
    fun launch(
        activity: Activity,
        clientToken: String,
        requestCode: Int = 12321
    ) {
        Timber.d("[openBraintreeUi] requestCode=$requestCode")
        // A later launch replaces this value, so results for an earlier code are then treated as
        // NotBraintreeResult.
        this.requestCode = requestCode
        val dropInRequest = createRequest(clientToken)
        activity.startActivityForResult(dropInRequest.getIntent(activity), requestCode)
    }


    /**
     * Only card nonces carry BIN data: a card whose prepaid field is Yes gives Prepaid-Yes, while
     * PayPal, Venmo or null nonces give an empty string.
     */
    private fun describePrepaid(nonce: PaymentMethodNonce?): String {
        return when (nonce) {
            is CardNonce -> {
                "Prepaid-${nonce.binData.prepaid}"
            }
            else -> ""
        }
    }
}
