/*
 * Lists the lifecycle states a customer can be in and maps the state strings of an account
 * response onto them.
 */
package com.mirodor.flagship.account.model

enum class CustomerState {
    PROSPECT,
    REGISTERED,
    PURCHASED,
    PREACTIVE,
    ACTIVE,
    PAUSED,
    LAPSED,
    TERMINATED,
    SUSPENDED,
    UNKNOWN;

    companion object {
        /**
         * Matching is exact and case-sensitive: "Active" gives ACTIVE but "active" gives UNKNOWN.
         * No input string maps to PROSPECT.
         */
        fun fromAccountResponseDTOString(customerStateDto: String): CustomerState = when (customerStateDto) {
            "Registered" -> REGISTERED
            "Purchased" -> PURCHASED
            "PreActive" -> PREACTIVE
            "Active" -> ACTIVE
            "Paused" -> PAUSED
            "Lapsed" -> LAPSED
            "Terminated" -> TERMINATED
            "Suspended" -> SUSPENDED
            else -> UNKNOWN
        }
    }
}
