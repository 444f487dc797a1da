/*
 * Reads an error body that holds an "error" string and an optional "error_description".
 */
package com.quatador.mobile.platform.phoenix.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ErrorResponse {

    private String error;
    private String errorDescription;

    /**
     * Returns null for empty input, invalid JSON or a missing "error" key, so callers must
     * null-check. A missing description becomes an empty string.
     */
    static ErrorResponse parse(String responseStr) {
        ErrorResponse response;

        if (TextUtils.isEmpty(responseStr)) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(responseStr);
            response = new ErrorResponse();
            response.error = json.getString("error");
            response.errorDescription = json.optString("error_description");
        } catch (JSONException e) {
            Encoders.Logger.logError("ErrorResponse", "Parsing error response failed");
            return null;
        }

        return response;
    }

    String getError() {
        return error;
    }
}
