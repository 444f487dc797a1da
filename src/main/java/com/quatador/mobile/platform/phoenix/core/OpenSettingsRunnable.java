/*
 * Opens the system Settings screen in a new task, then dismisses the given dialog and finishes the
 * activity, so the user leaves this screen for the device settings.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

class OpenSettingsRunnable implements Runnable {

    final BaseWebViewActivity activity;
    final Dialog dialog;

    OpenSettingsRunnable(BaseWebViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        final Intent openSettings = new Intent(Settings.ACTION_SETTINGS);
        openSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(openSettings);
        dialog.dismiss();
        activity.finish();
    }
}
