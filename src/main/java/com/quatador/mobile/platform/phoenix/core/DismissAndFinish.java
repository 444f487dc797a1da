/*
 * Runnable that, when run, dismisses the given dialog and then finishes the given activity, in
 * that order.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;

class DismissAndFinish implements Runnable {
    final BaseWebViewActivity activity;
    final Dialog dialog;

    DismissAndFinish(BaseWebViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        activity.finish();
    }
}
