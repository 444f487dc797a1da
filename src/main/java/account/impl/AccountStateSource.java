/*
 * Exposes two streams of AuthState values: account state and account updates.
 */
package account.impl;

import io.reactivex.Observable;

public interface AccountStateSource {
    Observable<AuthState> observeAccountState();

    Observable<AuthState> observeAccountUpdates();
}
