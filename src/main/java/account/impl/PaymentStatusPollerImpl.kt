/*
 * Reads the current user once and reports payment status as the inverse of the account's
 * paymentFailure flag, logging the result or any error. Unlike the pollers above, it has no repeat
 * or retry: one fetch gives one Single.
 */
package account.impl

import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

class PaymentStatusPollerImpl(private val accountRepository: AccountRepository) : PaymentStatusSource {

    private val schedulers = SchedulerProvider.getInstance()

    override fun observePaymentStatus(): Single<PaymentStatus> {

        return accountRepository.getCurrentUser()
                .map(PaymentStatusMapper)
                .doOnSuccess(PaymentStatusLogger)
                .doOnError(PaymentStatusErrorLogger)
    }

    object PaymentStatusMapper: Function<User, PaymentStatus> {

        /**
         * Success is true exactly when paymentFailure is false, so paymentFailure=true gives
         * PaymentStatus(false).
         */
        override fun apply(user: User): PaymentStatus =
                PaymentStatus(!user.account.paymentFailure)
    }

    object PaymentStatusLogger: Consumer<PaymentStatus> {

        override fun accept(paymentStatus: PaymentStatus) {
            Timber.d("[getPaymentStatus] payment success (!account.paymentFailure) $paymentStatus")
        }
    }

    object PaymentStatusErrorLogger: Consumer<Throwable> {

        override fun accept(t: Throwable) {
            Timber.e(t, "[getPaymentStatus] error retrieving payment status")
        }
    }

    companion object
}
