package account.impl;

import g.a.m_2;

public interface AccountStateSource {
    m_2<AuthState> observeAccountState();

    /**
     * A separate stream from observeAccountState; both emit AuthState.
     */
    m_2<AuthState> observeAccountUpdates();
}
