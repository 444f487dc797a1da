package com.quatador.mobile.platform.phoenix.core;

/**
 * Reports a request's outcome either as an error code with a description or as success.
 */
interface ResultCallback {
    /**
     *  Called if an error occurred during processing
     * @param error error code
     * @param desc error description
     */
    void onError(int error, String desc);

    /**
     * Called if the request was processed successfully
     */
    void onSuccess();
}
