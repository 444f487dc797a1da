/*
 * Callback for an operation's outcome: success, failure, or a result object.
 */
package com.soltefen.mobile.lifecycle;

public interface ResultListener {

    void onSuccess();
    void onFailure();
    void onResult(Object result);
}
