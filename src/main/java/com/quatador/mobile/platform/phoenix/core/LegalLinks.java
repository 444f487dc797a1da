package com.quatador.mobile.platform.phoenix.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The terms and privacy links that the legal links endpoint returns for a user.
 */
class LegalLinks {
    private String termsUrl;
    private String privacyUrl;

    static LegalLinks fromJson(String json) throws JSONException {
        LegalLinks legalLinks = new LegalLinks();
        JSONObject jsonObject = new JSONObject(json);
        legalLinks.termsUrl = jsonObject.optString("terms_url");
        legalLinks.privacyUrl = jsonObject.optString("privacy_url");
        return legalLinks;
    }

    String getTermsUrl() {
        return termsUrl;
    }

    String getPrivacyUrl() {
        return privacyUrl;
    }
}
