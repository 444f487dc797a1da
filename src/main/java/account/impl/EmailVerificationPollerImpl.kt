/*
 * Builds two account-state streams from the repository. One signs out, emits Unauthenticated after
 * one second and then an unverified VerificationState three seconds later; any failure is logged
 * and turned into a single Error state rather than ending the stream with an error. The other
 * polls email verification every five seconds, retries failed checks on the same interval and
 * completes after the first true result. The nested objects are the mapping, predicate and logging
 * stages of these chains.
 */
package account.impl

import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.toApiError
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import timber.log.Timber

internal class EmailVerificationPollerImpl(private val accountRepository: AccountRepository) :
        AccountStateSource {

    private val schedulers = SchedulerProvider.getInstance()

    /**
     * The final true argument to delay also delays errors, so a failed sign-out surfaces after one
     * second too. concatWith subscribes to the second Single only after the first succeeds, so the
     * sequence is Unauthenticated at about 1 s, then VerificationState(false) at about 4 s.
     */
    override fun observeAccountState(): Observable<AuthState> =
            accountRepository
                    .signOut()
                    // Wait a bit before emitting the result.
                    .delay(1L, TimeUnit.SECONDS, schedulers.computation(), true)

                    .toSingle(VerificationResultSupplier)

                    // Follow up with an unverified state after a short delay.
                    .concatWith(Single.just(AuthState.VerificationState(false))
                            .delay(3L, TimeUnit.SECONDS, schedulers.computation()))

                    .doOnError(SendEmailErrorLogger)
                    .onErrorReturn(ErrorToResultMapper)
                    .toObservable()
                    .runInBackgroundObservable(schedulers)

    /**
     * doOnError sits before retryWhen, so every failed check is logged before the five-second
     * retry. distinctUntilChanged keeps only changes, and takeUntil passes the first true before
     * completing. For example, false, false, true emits VerificationState(false), then
     * VerificationState(true), and stops.
     */
    override fun observeAccountUpdates(): Observable<AuthState> =
            accountRepository.isEmailVerified()
                    .toObservable()
                    .doOnNext(EmailVerifiedLogger)
                    .doOnError(VerificationErrorLogger)
                    .repeatWhen { completed ->
                        completed.delay(5L, TimeUnit.SECONDS, schedulers.computation())
                    }
                    .retryWhen { errors ->
                        // Continue retrying. If we get an error, log it then retry
                        errors.delay(5L, TimeUnit.SECONDS, schedulers.computation())
                    }
                    .distinctUntilChanged()
                    .doOnNext(VerificationChangeLogger)

                    // Stop polling with a true value
                    .takeUntil(VerifiedPredicate)

                    .map(VerificationResultMapper)

    object VerificationResultSupplier: Callable<AuthState> {

        // Emitted once the repository call completes.
        override fun call(): AuthState = AuthState.Unauthenticated
    }

    object VerificationResultMapper: Function<Boolean, AuthState> {
        override fun apply(verified: Boolean): AuthState = AuthState.VerificationState(verified)
    }

    /**
     * Converts the throwable to an API error and then to a general error, so the stream ends with
     * a normal Error value.
     */
    object ErrorToResultMapper: Function<Throwable, AuthState> {
        override fun apply(t: Throwable): AuthState =
                AuthState.Error(t.toApiError().toGeneralError())
    }

    object SendEmailErrorLogger: Consumer<Throwable> {

        override fun accept(t: Throwable) {
            Timber.e(t, "[sendVerificationEmail] error sending verification email")
        }
    }

    object VerifiedPredicate: Predicate<Boolean> {
        override fun test(verified: Boolean): Boolean = verified
    }

    object VerificationChangeLogger: Consumer<Boolean> {

        override fun accept(verified: Boolean) {
            Timber.d("[pollEmailVerification] verification state changed; email verified=${verified}")
            if (verified) {
                Timber.d("[pollEmailVerification] polling will cease")
            }
        }
    }

    object EmailVerifiedLogger: Consumer<Boolean> {

        override fun accept(verified: Boolean) {
            Timber.d("[pollEmailVerification] email verified=${verified}")
        }
    }

    object VerificationErrorLogger: Consumer<Throwable> {

        override fun accept(t: Throwable) {
            Timber.e(t, "[pollEmailVerification] error retrieving email verification state")
        }
    }

    companion object
}
