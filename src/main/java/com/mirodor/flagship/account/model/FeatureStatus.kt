/*
 * Active or inactive state of an account feature, parsed from its DTO string.
 */
package com.mirodor.flagship.account.model

enum class FeatureStatus {
    ACTIVE,
    INACTIVE;

    companion object {

        /**
         * Only the exact string "active" gives ACTIVE; "Active", an empty string or any other
         * value gives INACTIVE.
         */
        fun fromAccountFeatureStatusDtoString(featureStatus: String): FeatureStatus =
            when (featureStatus) {
                "active" -> ACTIVE
                else -> INACTIVE
            }
    }
}
