/*
 * Parses a JSON profile response into a mutable holder. Missing string fields become "", except
 * brand, which stays null.
 */
package com.quatador.mobile.platform.phoenix.core

import org.json.JSONException
import org.json.JSONObject

class UserProfile {
    var name: String? = null
    var familyName: String? = null
    var givenName: String? = null
    var nickname: String? = null
    var email: String? = null
    var brand: String? = null
    var sub: String? = null
    var profileImageUrl: String? = null

    companion object ProfileParser {

        @Throws(JSONException::class)
        fun parse(response: String): UserProfile {
            val profile = UserProfile()
            val json = JSONObject(response)

            profile.name = json.optString("name")
            profile.familyName = json.optString("family_name")
            profile.givenName = json.optString("given_name")
            profile.nickname = json.optString("nickname")
            profile.email = json.optString("email")
            // The null fallback keeps brand null when the key is absent. The other fields get
            // optString's "" default.
            profile.brand = json.optString("brand", null)
            profile.sub = json.optString("sub")

            if (json.has("profile_images")) {
                // If profile_images is present but is not an object, getJSONObject throws
                // JSONException to the caller. If image192 is missing, the URL becomes "".
                val profileImageJson = json.getJSONObject("profile_images")
                profile.profileImageUrl = profileImageJson.optString("image192")
            }

            return profile
        }
    }
}
