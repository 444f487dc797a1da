/*
 * Polls the current user's customer state until a caller-supplied predicate accepts it, then emits
 * a single transition signal. Each round fetches the user with true passed to getCurrentUser, maps
 * the user to its CustomerState and logs it. A finished fetch is resubscribed after five seconds,
 * and a failed one is logged and retried after five seconds, so polling continues until the
 * predicate matches. The nested Function, Consumer and Predicate objects are the stages of that
 * one chain.
 */
package account.impl

import com.mirodor.flagship.account.model.CustomerState
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * A [CustomerStateFilter] which polls the repository for CustomerState
 */
internal class AccountStatusPollerImpl(private val accountRepository: AccountRepository) :
    CustomerStateFilter {

    private val schedulers = SchedulerProvider.getInstance()

    /**
     * distinctUntilChanged passes only changed states, so repeated polls of the same state are not
     * logged as transitions. takeUntil completes the stream right after the first state that
     * satisfies the predicate, and filter drops every earlier state, so subscribers see at most
     * one StateTransition(true). For example, states A, A, B where only B matches give one
     * emission, after the third poll.
     */
    override fun filterByCustomerState(terminalStateReachedFilter: (CustomerState) -> Boolean): Observable<StateTransition> =
        accountRepository
            .getCurrentUser(true)
            .map(CustomerStateMapper)
            .toObservable()
            .doOnNext(CustomerStateLogger)
            .doOnError(PollingErrorLogger)
            .repeatWhen { completed ->
                completed.delay(5L, TimeUnit.SECONDS, schedulers.computation())
            }
            .retryWhen { errors ->
                // Continue retrying.
                // If we get an error, log it then retry
                errors.delay(5L, TimeUnit.SECONDS, schedulers.computation())
            }
            .distinctUntilChanged()
            .doOnNext(TransitionLogger(terminalStateReachedFilter))

            // Stop polling with a true value
            .takeUntil(TransitionFilter(terminalStateReachedFilter))

            .filter(terminalStateReachedFilter)
            .map(StateTransitionMapper)

    object CustomerStateMapper: Function<User, CustomerState> {

        override fun apply(user: User): CustomerState = user.account.customerState
    }

    object CustomerStateLogger: Consumer<CustomerState> {

        override fun accept(customerState: CustomerState) {
            Timber.d("[pollStatusTransition] customerState=${customerState}")
        }
    }

    object PollingErrorLogger: Consumer<Throwable> {

        override fun accept(t: Throwable) {
            Timber.e(t, "[pollStatusTransition] error retrieving customerState")
        }
    }

    private class TransitionLogger(
            private val terminalStateReachedFilter: (CustomerState) -> Boolean):
            Consumer<CustomerState> {

        override fun accept(customerState: CustomerState) {
            Timber.d("[pollStatusTransition] statusTransition=${customerState}")
            if (terminalStateReachedFilter(customerState)) {
                Timber.d("[pollStatusTransition] desired state reached, stopping polling")
            }
        }
    }

    private class TransitionFilter(
            private val terminalStateReachedFilter: (CustomerState) -> Boolean):
            Predicate<CustomerState> {

        override fun test(customerState: CustomerState): Boolean =
                terminalStateReachedFilter(customerState)
    }

    object StateTransitionMapper: Function<CustomerState, StateTransition> {

        /**
         * The state itself is discarded, because reaching this mapper already means the predicate
         * matched.
         */
        override fun apply(customerState: CustomerState): StateTransition = StateTransition(true)
    }

    companion object
}
