/*
 * Maps an optional Account to one AccountLandingHomeServiceStatusInfo case for the account landing
 * home screen. Each private predicate tests one state against the account's customerState,
 * statusTransition or flags. lookupServiceStatusInfo tries the predicates in a fixed order and
 * returns the first match, logs the result, and falls back to None.
 */
package com.mirodor.flagship.account.model

import timber.log.Timber as Logger

class DefaultAccountLandingHomeServiceStatusMapper :
    AccountLandingHomeServiceStatusMapper {

    /**
     * Only PURCHASED or PREACTIVE accounts that are still activating match; a null account fails
     * the first comparison and never reaches isActivating.
     */
    private fun shouldShowActivatingState(account: Account?): Boolean =
        ((account?.customerState == CustomerState.PURCHASED) || (account?.customerState == CustomerState.PREACTIVE)) &&
            account.isActivating

    /**
     * A LAPSED account whose transition is ACTIVE shows as LapsedActivating; the same state with
     * an UNKNOWN transition goes to shouldShowLapsedState instead.
     */
    private fun shouldShowLapsedActivatingState(account: Account?): Boolean =
        account?.customerState == CustomerState.LAPSED && account.statusTransition == StatusTransition.ACTIVE

    private fun shouldShowLapsedState(account: Account?): Boolean =
        account?.customerState == CustomerState.LAPSED && account.statusTransition == StatusTransition.UNKNOWN

    /**
     * Depends only on the paymentFailure flag, so it applies whatever the customerState is.
     */
    private fun shouldShowPaymentFailureState(account: Account?): Boolean =
        account != null && account.paymentFailure

    private fun shouldShowPaymentSuspendedState(account: Account?): Boolean =
        account?.customerState == CustomerState.SUSPENDED

    /**
     * isCancelRequested is compared with the exact string "true", so a value such as "TRUE" or
     * "yes" does not match.
     */
    private fun shouldShowServiceCancellationState(account: Account?): Boolean =
        account?.customerState == CustomerState.ACTIVE && account.isCancelRequested == "true"

    /**
     * Both dates must be non-empty strings; a TERMINATED account missing either one falls through
     * to Terminated.
     */
    private fun shouldShowServiceRestartState(account: Account?): Boolean =
        account?.customerState == CustomerState.TERMINATED &&
            account.terminateDate.isNotEmpty() &&
            account.cancellationReason.isNotEmpty()

    private fun shouldShowTerminatedState(account: Account?): Boolean =
        account?.customerState == CustomerState.TERMINATED

    /**
     * The branch order decides the result when several predicates hold. For example, a LAPSED
     * account with transition ACTIVE and paymentFailure true returns PaymentError, because that
     * check runs first. A null account fails every predicate and returns None.
     */
    override fun lookupServiceStatusInfo(account: Account?) = when {
        shouldShowActivatingState(account) -> AccountLandingHomeServiceStatusInfo.Activating
        // Placed after Activating, so an activating account with a payment failure still shows
        // Activating.
        shouldShowPaymentFailureState(account) -> AccountLandingHomeServiceStatusInfo.PaymentError
        shouldShowLapsedState(account) -> AccountLandingHomeServiceStatusInfo.Lapsed
        shouldShowLapsedActivatingState(account) -> AccountLandingHomeServiceStatusInfo.LapsedActivating
        shouldShowPaymentSuspendedState(account) -> AccountLandingHomeServiceStatusInfo.Suspended
        shouldShowServiceCancellationState(account) -> AccountLandingHomeServiceStatusInfo.ServiceCancel
        // Must stay above the Terminated branch, because every account that matches here also
        // matches shouldShowTerminatedState.
        shouldShowServiceRestartState(account) -> AccountLandingHomeServiceStatusInfo.ServiceRestart
        shouldShowTerminatedState(account) -> AccountLandingHomeServiceStatusInfo.Terminated
        shouldShowPaymentSuspendedState(account) -> AccountLandingHomeServiceStatusInfo.Suspended
        else -> AccountLandingHomeServiceStatusInfo.None
    }.also {
        // Logs each result at debug level and then returns it unchanged.
        Logger.d("[lookupServiceStatusInfo] accountLandingHomeServiceStatusInfo=$it")
    }
}
