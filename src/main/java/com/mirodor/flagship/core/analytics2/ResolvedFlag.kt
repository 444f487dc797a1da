/*
 * Names the flags an analytics event may need resolved; each constant overrides the abstract key
 * with its own fixed string.
 */
package com.mirodor.flagship.core.analytics2

enum class ResolvedFlag {
    ACCOUNT_ID {
        override val key: String
            get() = "Account_Id"
    },

    COMMERCE_DATA {
        override val key: String
            get() = "commerce_data"
    },

    REFERRAL_CODE {
        override val key: String
            get() = "referral code"
    };

    abstract val key: String
}
