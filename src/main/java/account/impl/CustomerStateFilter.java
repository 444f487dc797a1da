/*
 * Returns a stream of StateTransition values for a predicate that tests a CustomerState.
 */
package account.impl;

import com.mirodor.flagship.account.model.CustomerState;

import io.reactivex.Observable;

import kotlin.jvm.functions.Function1;

public interface CustomerStateFilter {
    Observable<StateTransition> filterByCustomerState(Function1<? super CustomerState, Boolean> predicate);
}
