/*
 * Holds one customer's account profile as a single data record, with a helper that merges a
 * pending status transition into the reported customer state so callers need not check both
 * fields.
 */
package com.mirodor.flagship.account.model

import org.joda.time.DateTime

/**
 * As a data class, it gets equals, hashCode and copy over every constructor property.
 * isBandingTogether and currentDueDate are var, so changing them after construction changes
 * equality and hash. Only affirmURL and currentDueDate may be null. Several yes/no values, such as
 * isEligibleForEmailChange and isCancelRequested, are held as String rather than Boolean.
 */
data class Account (
    val firstName: String,
    val lastName: String,
    val email: String,
    val isEligibleForEmailChange: String,
    val emailChangeMessage: String,
    val globalKey: String,
    val phoneNumber: String,
    val mdn: String,
    val userDevice: String,
    val accountId: String,
    val customerState: CustomerState,
    val isActivating: Boolean,
    val isOptInToCpni: Boolean,
    val referralCode: String,
    val referralCodeUsageCount: Int,
    val statusTransition: StatusTransition,
    val isAddressSuggested: Boolean,
    val addresses: Addresses,
    val paymentFailure: Boolean,
    val terminatedState: TerminatedOrderState,
    val terminateDate: String,
    val cancellationReason: String,
    val firebaseId: String,
    val biometricType: String,
    val campaignId: String,
    val shortCode: String,
    val purchaseType: String,
    val simType: String,
    val deviceLocked: Boolean,
    val isEmailVerified: Boolean,
    val loanPaid: String,
    val loanForgiven: Boolean,
    val isUpgradable: Boolean,
    val affirmURL: String?,
    val allowRequestPin: String,
    val lastPinReq: String,
    val nextAllowedPinReq: String,
    val customerNumber: String,
    val isCancelRequested: String,
    val enableCancelTermination: String,
    val bandTogetherOptOut: Boolean,
    var isBandingTogether: Boolean,
    var currentDueDate: DateTime?
)

/** The customer state with its pending transition applied: an account moving to active counts as active. */
fun Account.compositeCustomerState(): CustomerState =
    if (statusTransition == StatusTransition.ACTIVE) CustomerState.ACTIVE else customerState
