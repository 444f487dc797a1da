package com.mirodor.flagship.account.model

/**
 * The service status the active home shows for an account (see AccountLandingHomeServiceStatusMapper).
 */
enum class AccountLandingHomeServiceStatusInfo {
    None,
    Activating,
    PaymentError,
    Lapsed,
    LapsedActivating,
    Suspended,
    ServiceCancel,
    ServiceRestart,
    Terminated
}
