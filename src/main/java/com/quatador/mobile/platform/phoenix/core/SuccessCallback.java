package com.quatador.mobile.platform.phoenix.core;

/**
 * Callback for any Phoenix operation that can result
 * either in a success or an error.
 */
public interface SuccessCallback extends ErrorCallback {
    /**
     * Called when the operation completes without error. Failures arrive through ErrorCallback.
     */
    void onSuccess();
}
