/*
 * Return status codes, with a lookup whose fallbacks differ from the other status enums.
 */
package com.mirodor.flagship.order.model

enum class ReturnStatus(val returnType: String) {

    NOTRECEIVED("NOTRECEIVED"),
    PROCESSING("PROCESSING"),
    WAITDECISION("WAITDECISION"),
    COMPLETED("COMPLETED"),
    PENDING("PENDING"),
    NONE(""),
    NULL("NULL");

    companion object {
        /**
         * Null input yields NULL, while a string matching no code, such as "received", yields
         * NONE.
         */
        fun forReturnType(returnType: String?): ReturnStatus {
            returnType?.let{
                return ReturnStatus.values().find { it.returnType == returnType } ?: return NONE
            } ?: return NULL
        }
    }
}
