/*
 * Parses a JSON token reply into string fields, one per known key; malformed JSON makes the
 * JSONObject constructor throw JSONException.
 */
package com.quatador.mobile.platform.phoenix.core;

import org.json.JSONException;
import org.json.JSONObject;

class TokenResponse {

    static TokenResponse fromJson(String json) throws JSONException {
        TokenResponse tokenResponse = new TokenResponse();
        JSONObject jsonObject = new JSONObject(json);
        // optString returns an empty string for a missing key and the text form of a non-string
        // value. Every field is therefore non-null, and expires_in stays a string.
        tokenResponse.accessToken = jsonObject.optString("access_token");
        tokenResponse.refreshToken = jsonObject.optString("refresh_token");
        tokenResponse.idToken = jsonObject.optString("id_token");
        tokenResponse.cookies = jsonObject.optString("cookies");
        tokenResponse.deviceSecret = jsonObject.optString("device_secret");
        tokenResponse.tcrumb = jsonObject.optString("tcrumb");
        tokenResponse.expiresIn = jsonObject.optString("expires_in");
        tokenResponse.idTokenHint = jsonObject.optString("id_token_hint");
        return tokenResponse;
    }

    String accessToken;
    String refreshToken;
    String idToken;
    String cookies;

    String deviceSecret;
    String tcrumb;
    String expiresIn;
    String idTokenHint;
}
