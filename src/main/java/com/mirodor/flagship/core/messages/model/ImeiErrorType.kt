/*
 * Lists IMEI error kinds; parseError returns ERROR_IMEI_NOT_COMPATIBLE for any input string.
 */
package com.mirodor.flagship.core.messages.model

enum class ImeiErrorType {

    ERROR_IMEI_NOT_COMPATIBLE;

    companion object {
        fun parseError(error : String): ImeiErrorType {
            return ERROR_IMEI_NOT_COMPATIBLE
        }
    }
}
