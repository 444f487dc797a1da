/*
 * Declares token request, refresh and logout as Completables. Initializing the static field calls
 * initialize(), whose read of Instance.instance creates the private-constructor singleton; it
 * always returns true.
 */
package com.mirodor.flagship.core.auth.session;

import io.reactivex.Completable;

public interface SessionActions {

    static boolean initialized = initialize();

    static boolean initialize() {
        Instance instance = Instance.instance;
        return true;
    }

    Completable requestToken();

    Completable refreshToken();

    Completable logout();

    /**
     * Singleton instance holder.
     */
    final class Instance {
        static final Instance instance = new Instance();

        private Instance() {
        }

    }
}
