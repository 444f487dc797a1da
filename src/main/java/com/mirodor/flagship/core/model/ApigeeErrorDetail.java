package com.mirodor.flagship.core.model;

import com.squareup.moshi.Json;

/**
 * The "detail" object of an Apigee fault. A plain class, so Moshi reads it by reflection.
 */
public final class ApigeeErrorDetail {
    @Json(name = "errorcode")
    private final String errorCode;

    public ApigeeErrorDetail(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
