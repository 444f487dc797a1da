package com.mirodor.flagship.core.model

/** How an activity was started: fresh, recreated with its saved state, or rebuilt after the process died. */
enum class LaunchType {
    FIRST_LAUNCH,
    SAVED_STATE,
    PROCESS_DEATH_WITH_SAVED_STATE
}
