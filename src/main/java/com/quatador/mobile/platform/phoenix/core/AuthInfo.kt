/*
 * Builds an AuthInfo from a JSON response by reading the guid string under the auth_info object;
 * guid is only set here.
 */
package com.quatador.mobile.platform.phoenix.core

import org.json.JSONException
import org.json.JSONObject

class AuthInfo {
    var guid: String? = null
        private set

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parse(jsonObject: JSONObject): AuthInfo {
            return AuthInfo().apply {
                // Missing auth_info or guid makes getJSONObject or getString throw JSONException,
                // so parse never returns a half-filled object.
                guid = jsonObject.getJSONObject("auth_info").getString("guid")
            }
        }
    }
}
