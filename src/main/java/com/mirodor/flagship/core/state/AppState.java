/*
 * Declares an app-wide state holder exposing getStateFlow and getEventFlow, with a Companion
 * singleton whose create() delegates to DefaultAppState.Companion.
 */
package com.mirodor.flagship.core.state;

import kotlinx.coroutines.h2.c_2;

public interface AppState {

    // Provides the AppState implementation
    final class Companion {
        static final Companion companion = new Companion();
        private Companion() {}

        public final AppState create() {
            return DefaultAppState.Companion.create();
        }
    }

    Companion companion = Companion.companion;

    c_2 getStateFlow();
    c_2 getEventFlow();
}
