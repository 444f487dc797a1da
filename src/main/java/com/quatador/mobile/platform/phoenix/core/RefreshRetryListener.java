/*
 * Forwards the result of the -21 fallback token fetch to the account's refresh completion, tagged
 * with the original origin, so queued refresh callbacks are drained either way.
 */
package com.quatador.mobile.platform.phoenix.core;

/**
 * Handle success or failure of credentials refresh.
 */
class RefreshRetryListener implements SuccessCallback {
    final RefreshCallback refreshCallback;

    RefreshRetryListener(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override  // implements SuccessCallback
    public void onError(int code) {
        refreshCallback.account.onRefreshFailure(code, refreshCallback.reason);
    }

    @Override  // implements SuccessCallback
    public void onSuccess() {
        refreshCallback.account.onRefreshSuccess(refreshCallback.reason);
    }
}
