package com.quatador.mobile.shadowfax;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped body holding the single "registrationId" JSON field.
 */
class RegistrationBody {
    @SerializedName("registrationId")
    String registrationId;
}
