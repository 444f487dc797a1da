/*
 * Parses an auth push payload into a fixed set of fields and keeps the raw JSON text, which
 * toString returns.
 */
package com.quatador.mobile.platform.phoenix.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

class AuthNotificationInfo {
    private String alert;
    private String path;
    private String guid;
    private boolean silent;
    private String yesV3Path;
    private String noV3Path;
    private String alias;
    private String statusPath;
    private String displayType;
    private Date expiry;
    private String requestId;
    private String ack;

    private String rawJson;

    /**
     * alert comes from the top level of the payload and every other field from the nested
     * "auth_info" object. path, yesv3, nov3, alias, guid, statusPath and expiry_time are required,
     * and a missing one throws JSONException. silent defaults to false, and displayType,
     * request_id and ack default to empty strings.
     */
    public static AuthNotificationInfo parse(String payload) throws JSONException {
        AuthNotificationInfo info = new AuthNotificationInfo();
        info.rawJson = payload;
        JSONObject jsonObject = new JSONObject(payload);
        JSONObject json = jsonObject.getJSONObject("auth_info");
        info.path = json.getString("path");
        info.alert = jsonObject.getString("alert");
        info.yesV3Path = json.getString("yesv3");
        info.noV3Path = json.getString("nov3");
        info.alias = json.getString("alias");
        info.guid = json.getString("guid");
        info.statusPath = json.getString("statusPath");
        info.silent = json.optBoolean("silent");
        info.displayType = json.optString("displayType");
        info.requestId = json.optString("request_id");
        info.ack = json.optString("ack");
        try {
            // The expiry is read as UTC in the form yyyy-MM-ddTHH:mm:ssZ with a literal Z; a badly
            // formed value is only logged and leaves expiry null instead of failing the parse.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            info.expiry = sdf.parse(json.getString("expiry_time"));
        } catch (ParseException e) {
            Encoders.Logger.logError("AuthNotificationInfo", "Parse time error " + e.getLocalizedMessage());
        }
        return info;
    }

    public String getAck() {
        return ack;
    }

    public String getAlert() {
        return alert;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayType() {
        return displayType;
    }

    public Date getExpiry() {
        return expiry;
    }

    public String getGuid() {
        return guid;
    }

    public String getNoV3Path() {
        return noV3Path;
    }

    public String getStatusPath() {
        return statusPath;
    }

    public String getYesV3Path() {
        return yesV3Path;
    }

    public boolean isSilent() {
        return silent;
    }

    @Override
    public String toString() {
        // Returns the exact payload given to parse, which the handler stores on the account as the
        // pending notification.
        return rawJson;
    }
}
