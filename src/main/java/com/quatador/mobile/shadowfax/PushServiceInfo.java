package com.quatador.mobile.shadowfax;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped pair of push token and push service under the same JSON keys.
 */
class PushServiceInfo {
    @SerializedName("pushToken")
    String pushToken;

    @SerializedName("pushService")
    String pushService;
}
