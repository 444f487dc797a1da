/*
 * Translates an internal client error code into a public error code and message and stores both in
 * a map.
 */
package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

class ErrorMapper {

    static Map<String, Object> buildErrorMap(@Nullable Map<String, Object> errorMap, int clientErrorCode) {
        final int errorCode;
        final String errorMessage;
        // Codes -20 to -25 map to 1 to 6 in order, so -24 becomes 5 with "Network error"; every
        // other value becomes 7, a general error.
        if (-20 == clientErrorCode) {
            errorCode = 1;
            errorMessage = "Invalid request";
        } else if (-21 == clientErrorCode) {
            errorCode = 2;
            errorMessage = "Reauthorize user";
        } else if (-22 == clientErrorCode) {
            errorCode = 3;
            errorMessage = "Unauthorized client";
        } else if (-23 == clientErrorCode) {
            errorCode = 4;
            errorMessage = "Invalid Scope";
        }  else if (-24 == clientErrorCode) {
            errorCode = 5;
            errorMessage = "Network error";
        }  else if (-25 == clientErrorCode) {
            errorCode = 6;
            errorMessage = "Server error";
        } else {
            // Default to general error
            errorCode = 7;
            errorMessage = "General error";
        }

        // A given map keeps its existing entries, gains these two and is returned; null gets a new
        // HashMap.
        if (errorMap == null) {
            errorMap = new HashMap<>();
        }
        errorMap.put("error_code", errorCode);
        errorMap.put("p_e_msg", errorMessage);
        return errorMap;
    }
}
