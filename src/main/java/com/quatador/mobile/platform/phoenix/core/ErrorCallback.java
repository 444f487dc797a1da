/*
 * Callback that reports only an integer error code, with no success path.
 */
package com.quatador.mobile.platform.phoenix.core;

public interface ErrorCallback {
    void onError(int error);
}
