package com.quatador.mobile.shadowfax;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a registration request, serialized with Gson; the task attaches the push service
 * info to it but no client details.
 */
class RegistrationPayload {
    @SerializedName("pushServiceInfo")
    PushServiceInfo pushServiceInfo;
}
