package account.impl;

import com.mirodor.flagship.account.model.CustomerState;

import g.a.m_2;

import kotlin.d0.c.Function1;

public interface CustomerStateFilter {
    /**
     * predicate receives each CustomerState and returns whether it passes.
     */
    m_2<StateTransition> filterByCustomerState(Function1<? super CustomerState, Boolean> predicate);
}
