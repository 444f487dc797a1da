package com.mirodor.flagship.core.model;

/**
 * An Apigee error body as the app reads it: the text for the user, the known code it maps to and
 * the code as the server sent it. A plain class, so Moshi can also write it by reflection.
 */
public final class ApiError {
    private final String displayMessage;
    private final ApiErrorCode apiErrorCode;
    private final String rawErrorCode;

    public ApiError(String displayMessage, ApiErrorCode apiErrorCode, String rawErrorCode) {
        this.displayMessage = displayMessage;
        this.apiErrorCode = apiErrorCode;
        this.rawErrorCode = rawErrorCode;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public ApiErrorCode getApiErrorCode() {
        return apiErrorCode;
    }

    public String getRawErrorCode() {
        return rawErrorCode;
    }

    @Override
    public String toString() {
        return "ApiError(displayMessage=" + displayMessage + ", apiErrorCode=" + apiErrorCode
            + ", rawErrorCode=" + rawErrorCode + ")";
    }
}
