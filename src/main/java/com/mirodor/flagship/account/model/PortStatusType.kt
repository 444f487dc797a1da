/*
 * Porting states with their display text, plus a lookup from text back to a state.
 */
package com.mirodor.flagship.account.model

enum class PortStatusType(val status: String = "") {
    NOT_PORTING(""),
    PORTING_STATUS_NONE(""),
    PORTING_PENDING("Porting Pending"),
    PORTING_COMPLETE("Porting Complete"),
    PORTING_ISSUE("Porting Issue"),
    UNKNOWN_PORTING_STATUS;

    companion object {
        fun getStatusType(stat: String): PortStatusType {
            // Takes the first constant whose text equals stat, so "" gives NOT_PORTING and
            // unmatched text gives UNKNOWN_PORTING_STATUS.
            return PortStatusType.values().firstOrNull { stat == it.status } ?: PortStatusType.UNKNOWN_PORTING_STATUS
        }
    }
}
