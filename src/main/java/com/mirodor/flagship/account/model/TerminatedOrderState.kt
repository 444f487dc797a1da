package com.mirodor.flagship.account.model

/**
 * This class is for holding terminated Order State information
 *
 */
enum class TerminatedOrderState {
    None,
    TerminationRequested;

    companion object {
        /**
         * Null or empty gives None; any other text, even whitespace, gives TerminationRequested.
         */
        fun fromAccountTerminateDateDtoString(date: String?) =
            date?.let { if (it.isEmpty()) None else TerminationRequested } ?: None
    }
}
