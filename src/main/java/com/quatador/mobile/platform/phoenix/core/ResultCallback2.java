/*
 * Callback that reports success with no value, or an integer error code.
 */
package com.quatador.mobile.platform.phoenix.core;

public interface ResultCallback2 {
    void onSuccess();
    void onError(int error);
}
