/*
 * Parses an auth response JSON string into its action and an optional path; a null string yields
 * null.
 */
package com.quatador.mobile.platform.phoenix.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class for auth response json.
 */

class AuthResponse {
    private String action;
    private String path;

    /**
     * "response" and its "action" are required, and a missing one throws JSONException. path stays
     * null without "responseData", but once that object is present its "path" is required.
     */
    static AuthResponse fromJson(final String json) throws JSONException {
        if (json == null) {
            return null;
        }
        final JSONObject root = new JSONObject(json);
        final JSONObject response = root.getJSONObject("response");

        final AuthResponse authResponse = new AuthResponse();

        authResponse.action = response.getString("action");

        if (response.has("responseData")) {
            final JSONObject responseData = response.getJSONObject("responseData");
            authResponse.path = responseData.getString("path");
        }

        return authResponse;
    }

    String getAction() {
        return action;
    }

    String getPath() {
        return path;
    }
}
