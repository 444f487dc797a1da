package com.quatador.mobile.platform.phoenix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.RequiresApi;

/**
 * Receives the yes/no action of an account key notification (API 26+) and hands it to
 * AccountKeyAuthService.
 */
@RequiresApi(26)
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AccountKeyAuthService.enqueue(context, intent);
    }
}
