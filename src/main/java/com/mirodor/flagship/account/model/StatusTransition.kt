package com.mirodor.flagship.account.model

/**
 * This class is for holding status transitions
 *
 */
enum class StatusTransition {
    ACTIVE,
    /**
     * Declaration order fixes ordinals: ACTIVE is 0 and UNKNOWN is 1.
     */
    UNKNOWN
}
