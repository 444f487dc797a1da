package com.mirodor.flagship.core.analytics2

/**
 * Lists the flags that must be resolved for each of the tealium events that require flags.
 */
enum class EventFlagMapping {
    ACTIVATE_ACCOUNT {
        override val list: List<ResolvedFlag>
            get() = listOf(
                ResolvedFlag.ACCOUNT_ID
            )
    },
    ACTIVE_HOME_TAB {
        override val list: List<ResolvedFlag>
            get() = listOf(
                ResolvedFlag.ACCOUNT_ID
            )
    },
    SERVICE_SIGN_UP_COMPLETE {
        override val list: List<ResolvedFlag>
            get() = listOf(
                ResolvedFlag.COMMERCE_DATA
            )
    },
    REGISTRATION_REFERRAL {
        override val list: List<ResolvedFlag>
            get() = listOf(
                ResolvedFlag.REFERRAL_CODE
            )
    },
    ;

    /**
     * resolveFlags reads this list in order. Every flag listed needs a branch in resolveFlag,
     * otherwise building the properties throws FlagNotResolvedException.
     */
    abstract val list: List<ResolvedFlag>
}
