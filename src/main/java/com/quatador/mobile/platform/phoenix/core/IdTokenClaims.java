/*
 * Parses an ID token string into claim fields. parse builds an instance and decodes the base64url
 * middle segment of a three-part dot-separated token as JSON, then copies selected claims into
 * fields read through getters.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.util.Base64;

import androidx.annotation.VisibleForTesting;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

class IdTokenClaims {
    /**
     * The full decoded payload, kept for callers that need claims with no getter.
     */
    JSONObject json;
    /**
     * False when the claim is absent or not a boolean.
     */
    private boolean verifyPhone;
    private String issuer = null;
    private String subject = null;
    private String audience;
    private String nonce = null;
    private String atHash;
    private String name = null;
    private String givenName = null;
    private String familyName = null;
    private String email = null;
    /**
     * alias is read with getString, so a token without it fails the whole parse with
     * JSONException.
     */
    private String alias = null, brand = null;
    private String elsid = null;
    private String esid = null;
    /**
     * Stays null without a profile_images object. It is "" when the object exists but lacks
     * image192.
     */
    private String image192Url = null;
    private String yid = null;
    private String reg = null;
    private String dsHash;
    private String attestationNonce = null;
    private String nickname = null;
    private String iaf = null;

    /**
     * Throws IllegalArgumentException for malformed tokens or bad base64, and JSONException for a
     * non-object payload or a missing alias claim.
     */
    static IdTokenClaims parse(String idToken) throws JSONException, IllegalArgumentException {
        IdTokenClaims claims = new IdTokenClaims();
        claims.parseClaims(idToken);
        return claims;
    }

    private void parseClaims(String idToken) throws JSONException, IllegalArgumentException {
        json = decodePayload(idToken);

        // required claims
        issuer = json.optString("iss");
        // optString without a fallback gives "" for an absent claim. The claims read with a null
        // fallback (nonce, at_hash, elsid, esid, yid) give null instead.
        subject = json.optString("sub");
        audience = json.optString("aud");
        json.optLong("exp"); // expired timestamp
        json.optLong("iat"); // issued at timestamp
        nonce = json.optString("nonce", null); // nonce
        atHash = json.optString("at_hash", null); // access token validation

        // user's information
        name = json.optString("name");
        givenName = json.optString("given_name");
        familyName = json.optString("family_name");
        email = json.optString("email");
        alias = json.getString("alias");
        brand = json.optString("brand");

        elsid = json.optString("elsid", null);
        esid = json.optString("esid", null);
        yid = json.optString("yid", null);

        JSONObject images = json.optJSONObject("profile_images");
        if (null != images) {
            image192Url = images.optString("image192");
        }
        reg = json.optString("reg");
        dsHash = json.optString("ds_hash");

        attestationNonce = json.optString("attestation_nonce");
        verifyPhone = json.optBoolean("verify_phone");

        nickname = json.optString("nickname");

        iaf = json.optString("urn:x-vz:oidc:claim:iaf");
    }

    String getAlias() {
        return alias;
    }

    String getAttestationNonce() {
        return attestationNonce;
    }

    String getBrand() {
        return brand;
    }

    /**
     * split drops trailing empty strings, so "a.b." yields two fields and is rejected like any
     * token without exactly three parts. Only the middle part is decoded, as UTF-8.
     */
    @VisibleForTesting
    JSONObject decodePayload(String idToken) throws IllegalArgumentException, JSONException {
        if (idToken == null || idToken.isEmpty()) {
            throw new IllegalArgumentException("Null or empty argument");
        }
        String fields[] = idToken.split("\\.");
        if (fields.length != 3) {
            throw new IllegalArgumentException("Invalid data format, not a JWT header.payload.signature string");
        }
        byte[] payload = Base64.decode(fields[1], Base64.URL_SAFE);
        String json = new String(payload, StandardCharsets.UTF_8);
        return new JSONObject(json);
    }

    String getEsid() {
        return esid;
    }

    String getElsid() {
        return elsid;
    }

    String getEmail() {
        return email;
    }

    String getFamilyName() {
        return familyName;
    }

    String getGivenName() {
        return givenName;
    }

    String getImage192Url() {
        return image192Url;
    }

    /**
     * Holds the value of the "urn:x-vz:oidc:claim:iaf" claim, or "" when absent.
     */
    String getIaf() { return iaf; }

    String getIssuer() {
        return issuer;
    }

    String getName() {
        return name;
    }

    String getNickname() {
        return nickname;
    }

    String getNonce() {
        return nonce;
    }

    String getReg() {
        return reg;
    }

    String getSubject() {
        return subject;
    }

    String getYid() {
        return yid;
    }

    boolean isPhoneVerified() {
        return verifyPhone;
    }
}
