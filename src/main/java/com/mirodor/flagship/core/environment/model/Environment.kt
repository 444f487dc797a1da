package com.mirodor.flagship.core.environment.model

/**
 * The backend environments the app can run against.
 */
enum class Environment {
    PRODUCTION,
    PREPROD,
    TEST5
}
