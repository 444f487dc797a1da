package com.mirodor.flagship.core.auth.session;

import g.a.b_2;

public interface SessionActions {

    /**
     * Reading Instance.instance in initialize() loads the holder class when this interface
     * initializes. The flag itself is always true.
     */
    static boolean initialized = initialize();

    static boolean initialize() {
        Instance instance = Instance.instance;
        return true;
    }

    b_2 requestToken();

    b_2 refreshToken();

    b_2 logout();

    /**
     * Singleton instance holder.
     */
    final class Instance {
        static final Instance instance = new Instance();

        private Instance() {
        }

    }
}
