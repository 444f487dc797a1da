/*
 * Classifies a port request status message by searching it for each constant's fixed remark text,
 * with GENERAL_ERROR as the catch-all.
 */
package com.mirodor.flagship.account.model

enum class PortRemarkType(val remark: String = "") {
    PORT_DELAYED_6H("PORT-IN DELAYED 6H"),
    PORT_CONFIRMED("PORT-IN REQUEST - CONFIRMED"),
    PORT_ERROR_INVALID_MDN_6A("PORT-IN RESOLUTION REQUIRED 6A"),
    PORT_ERROR_MISSING_INFORMATION_6C("PORT-IN RESOLUTION REQUIRED 6C"),
    PORT_ERROR_INVALID_MDN_6D("PORT-IN RESOLUTION REQUIRED 6D"),
    PORT_ERROR_NO_CARRIER_RESPONSE_6G("PORT-IN RESOLUTION REQUIRED 6G"),
    PORT_ERROR_OTHER_PORT_PENDING_6M("PORT-IN RESOLUTION REQUIRED 6M"),
    PORT_ERROR_INVALID_ACCOUNT_NUMBER_8A("PORT-IN RESOLUTION REQUIRED 8A"),
    PORT_ERROR_INVALID_PIN_8C("PORT-IN RESOLUTION REQUIRED 8C"),
    PORT_ERROR_INVALID_ZIP_CODE_8D("PORT-IN RESOLUTION REQUIRED 8D"),
    PORT_CANCELLED("PORT REQUEST INFORMATION - CANCELED"),
    PORT_COMPLETED("PORT REQUEST INFORMATION - PORT COMPLETION"),
    PORT_ERROR_WIRELINE_MISSING_INFORMATION_6C("WIRELINE PORT-IN 6C"),
    PORT_ERROR_WIRELINE_INVALID_ACCOUNT_NUMBER_8A("WIRELINE PORT-IN 8A"),
    GENERAL_ERROR();

    companion object {
        /**
         * Checks the constants in declaration order and returns the first whose remark occurs
         * anywhere in message, case-sensitively. For example, "Status: PORT-IN RESOLUTION REQUIRED
         * 8C" gives PORT_ERROR_INVALID_PIN_8C, and text that matches no remark gives
         * GENERAL_ERROR.
         */
        fun getRemarkType(message: String): PortRemarkType {
            PortRemarkType.values().forEach { type ->
                if (message.contains(type.remark)) {
                    return type
                }
            }
            return GENERAL_ERROR
        }
    }
}
