/*
 * Moshi adapter methods that turn account JSON DTOs into domain models and write addresses back
 * out. Reading fills missing values with empty strings, false, 0 or "US", so the built models get
 * non-null values for those fields. deserializeToAccount builds an Account by calling the private
 * status helpers and the address adapters below. Writing an Account or AccountFeatures throws
 * UnsupportedOperationException, so only addresses can be written back to JSON.
 */
package com.mirodor.flagship.account.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.mirodor.flagship.servicesignup.general.model.PlaceDetails
import kotlinx.android.parcel.Parcelize

class AccountAdapters {
    /**
     * Case-sensitive match: only exactly "Yes" gives true, so "yes", "No" or an empty string all
     * give false.
     */
    private fun deserializeActivationStatus(activationStatus: String) = activationStatus == VALUE_ACTIVATION_STATUS_YES
    private fun deserializeCpniOptInStatus(optInStatus: String) = optInStatus == VALUE_CPNI_OPT_IN_STATUS_TRUE

    /**
     * Id and status are lowercased before lookup, so mixed-case values map the same way; the
     * suppression silences lint's warning about locale-dependent toLowerCase.
     */
    @SuppressLint("DefaultLocale")
    private fun deserializeFeature(feature: FeatureDto): AccountFeature = AccountFeature(
            id = Feature.fromAccountFeatureDtoString(feature.id.toLowerCase()),
            description = feature.description,
            status = FeatureStatus.fromAccountFeatureStatusDtoString(feature.status.toLowerCase()))

    /**
     * Only exactly "Active" maps to ACTIVE; null, "active" and every other value become UNKNOWN.
     */
    private fun deserializeStatusTransition(statusTransition: String?): StatusTransition = when (statusTransition) {
        VALUE_STATUS_TRANSITION_ACTIVATED -> StatusTransition.ACTIVE
        else -> StatusTransition.UNKNOWN
    }

    companion object {
        private const val VALUE_STATUS_TRANSITION_ACTIVATED = "Active"

        private const val VALUE_ACTIVATION_STATUS_NO = "No"
        private const val VALUE_ACTIVATION_STATUS_YES = "Yes"

        private const val VALUE_CPNI_OPT_IN_STATUS_FALSE = "false"
        private const val VALUE_CPNI_OPT_IN_STATUS_TRUE = "true"
    }

    /**
     * Throws whenever Moshi tries to write an Account.
     */
    @ToJson
    fun serialize(value: Account): AccountResponseDTO = throw UnsupportedOperationException()

    @FromJson
    fun deserialize(value: AddressDetailsDTO?): AddressDetails {
        return value?.let {
            AddressDetails(
                it.streetLine1 ?: "",
                it.streetLine2 ?: "",
                it.city ?: "",
                it.state ?: "",
                it.zip ?: "",
                it.postalCode ?: "",
                it.countryCode ?: "US",
                it.isPOBox ?: false
            )
        } ?: AddressDetails(
            "",
            "",
            "",
            "",
            "",
            "",
            "US",
            false
        )
    }

    @ToJson
    fun serialize(value: AddressDetails): AddressDetailsDTO = value.run {
        // postalCode and isPOBox are not passed to the DTO here.
        AddressDetailsDTO(
            streetLine1 = streetLine1,
            streetLine2 = streetLine2,
            city = city,
            state = state,
            zip = zip,
            countryCode = countryCode,
        )
    }

    @FromJson
    fun deserialize(value: AddressesDTO): Addresses = value.run {
        // The DTO's billingAddress becomes the model's serviceAddress, mirroring the mapping in
        // the Addresses serializer below.
        Addresses(
            shippingAddress = deserialize(shippingAddress),
            serviceAddress = deserialize(billingAddress),
        )
    }

    @ToJson
    fun serialize(value: Addresses): AddressesDTO = value.run {
        AddressesDTO(
            shippingAddress = serialize(shippingAddress),
            billingAddress = serialize(serviceAddress)
        )
    }


    /**
     * Has no Moshi annotation, so it is only reached by direct calls. Street number and route are
     * joined with a space, e.g. "12" and "Main St" give "12 Main St"; fields not named here take
     * AddressDetails' own defaults.
     */
    fun deserialize(value : PlaceDetails): AddressDetails {
        return AddressDetails(
            streetLine1 = value.streetNumber + " " + value.route,
            city = value.locality,
            state = value.administrativeAreaLevel1,
            zip = value.postalCode
        )
    }

    @ToJson
    fun serialize(value: AccountFeatures): AccountFeaturesDto = throw UnsupportedOperationException()

    @FromJson
    fun deserializeToAccountFeatures(value: AccountFeaturesDto): AccountFeatures = value.run {
        AccountFeatures(
            featureList = featureList.map { deserializeFeature(it) }
        )
    }

    /**
     * Most strings default to "". referralCodeUsageCount "5" gives 5, while null or "abc" give 0.
     * terminatedState is derived from the raw terminateDate, null included. isBandingTogether
     * treats null as "false". isAddressSuggested, deviceLocked, isEmailVerified and paymentDueDate
     * pass through unchanged.
     */
    @FromJson
    fun deserializeToAccount(value: AccountResponseDTO): Account = value.run {
        Account(
            firstName = firstName ?: "",
            lastName = lastName ?: "",
            email = emailAddress ?: "",
            isEligibleForEmailChange = isEligibleForEmailChange ?: "",
            emailChangeMessage = emailChangeMessage ?: "",
            globalKey = globalKey ?: "",
            phoneNumber = phoneNumber ?: "",
            mdn = mdn ?: "",
            userDevice = userDevice ?: "",
            accountId = accountId ?: "",
            customerState = CustomerState.fromAccountResponseDTOString(customerState ?: ""),
            isActivating = deserializeActivationStatus(activationStatus ?: ""),
            isOptInToCpni = deserializeCpniOptInStatus(privacyPolicy ?: ""),
            referralCode = refCode ?: "",
            referralCodeUsageCount = referralCodeUsageCount?.toIntOrNull() ?: 0,
            statusTransition = deserializeStatusTransition(statusTransition),
            isAddressSuggested = isAddressSuggested,
            addresses = deserialize(addresses),
            paymentFailure = paymentFailure.toBoolean(),
            terminatedState = TerminatedOrderState.fromAccountTerminateDateDtoString(terminateDate),
            terminateDate = terminateDate ?: "",
            cancellationReason = cancellationReason ?: "",
            firebaseId = firebaseId ?: "",
            biometricType = biometricType ?: "",
            campaignId = campaignId ?: "",
            shortCode = shortCode ?: "",
            purchaseType = purchaseType ?: "",
            simType = simType ?: "",
            deviceLocked = deviceLocked,
            isEmailVerified = isEmailVerified,
            loanPaid = loanPaid ?: "",
            loanForgiven = (loanForgiven ?: "").toBoolean(),
            isUpgradable = (isUpgradable ?: "").toBoolean(),
            affirmURL = affirmURL ?: "",
            allowRequestPin = allowRequestPin ?: "",
            lastPinReq = lastPinReq ?: "",
            nextAllowedPinReq = nextAllowedPinReq ?: "",
            customerNumber = customerNumber ?: "",
            currentDueDate = paymentDueDate,
            isCancelRequested = (this.isCancelRequested ?: ""),
            enableCancelTermination = (this.enableCancelTermination ?: ""),
            bandTogetherOptOut = bandTogetherOptOut?.toBoolean() ?: false,
            isBandingTogether = (isBandingTogether ?: "false").toBoolean()
        )
    }

    @Parcelize
    data class PortRetryInfo(val accountPinRetry: RetryInfo, val mdnRetry: RetryInfo) : Parcelable


}
