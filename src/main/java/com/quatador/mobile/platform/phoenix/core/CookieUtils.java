/*
 * Cookie helpers: pick one cookie out of a JSON array of name/value objects, join a cookie list
 * into one string, parse that JSON array into HttpCookie objects, and check that a single cookie
 * string has the expected name and a domain that fits the login host. Parse failures are logged
 * and turned into empty results or false instead of exceptions.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * provide util functions to handle cookies
 */
class CookieUtils {

    /**
     * Returns "name=value" for the first entry whose name matches, or "" when none matches or the
     * JSON cannot be parsed; for example [{"name":"A","value":"1"}] with "A" gives "A=1".
     */
    static String findCookieValue(String cookieJson, String cookieName) {
        String cookieString = "";
        try {
            JSONArray jsonArray = new JSONArray(cookieJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                String value = jsonObject.getString("value");

                // An entry missing "name" or "value" throws out of the loop, so entries after it
                // are never compared.
                if (cookieName.equals(name)) {
                    cookieString = name + "=" + value;
                    break;
                }
            }
        } catch (Exception e) {
            Encoders.Logger.logDebug("Utils", "findCookieStringFromJsonByName: There is exception when parsing cookies");
        }
        return cookieString;
    }

    /**
     * Every cookie ends with ";", so [a=1, b=2] becomes "a=1;b=2;", and an empty list gives "".
     */
    static String cookiesToString(List<HttpCookie> cookiesList) {
        if(cookiesList == null)
            return "";
        StringBuffer buffer = new StringBuffer();
        for (HttpCookie cookie : cookiesList) {
            buffer.append(cookie.getName());
            buffer.append("=");
            buffer.append(cookie.getValue());
            buffer.append(";");
        }
        return buffer.toString();
    }

    static boolean isValidCookie(Context context, String cookieName, String cookieString) {
        if (TextUtils.isEmpty(cookieName)) {
            return false;
        }
        if (TextUtils.isEmpty(cookieString)) {
            return false;
        }

        List<HttpCookie> cookieList;
        try {
            cookieList = HttpCookie.parse(cookieString);
        } catch (Exception e) {
            Encoders.Logger.logError("Utils", "isValidCookie: cookie string is not parsable", e);
            return false;
        }
        // Exactly one cookie must come out of the string; zero or several are rejected.
        if (cookieList == null || cookieList.size() != 1) {
            return false;
        }
        // validate cookie name
        HttpCookie cookie = cookieList.get(0);
        if (!cookieName.equals(cookie.getName())) {
            return false;
        }
        // validate cookie domain
        String cookieDomain = cookie.getDomain();
        String loginHost = OAuthConfig.buildLoginHost(context);
        // Cookie with NULL domain is OK
        if (!TextUtils.isEmpty(cookieDomain) && !loginHost.endsWith(cookieDomain)) {
            String cleanedDomain = cookieDomain.startsWith(".") ? cookieDomain.substring(1) : cookieDomain;
            if (loginHost.equals(cleanedDomain)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    //cookies in JSON, format would be:
    //[{"name":"...","value":"..."}, ...]
    static List<HttpCookie> parseCookieJson(String result) {
        // convert JSON format to Cookies
        List <HttpCookie> cookies = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i=0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                String value = jsonObject.getString("value");
                // Each pair is rebuilt as "name=value" and parsed, keeping only the first cookie;
                // a parse error stops the loop, but the cookies already added are still returned.
                cookies.add(HttpCookie.parse(name + "=" + value).get(0));
            }
        } catch (Exception e) {
            Encoders.Logger.logDebug("Utils", "parseJsonToCookieList: There is exception when parsing cookies");
        }
        return cookies;
    }
}
