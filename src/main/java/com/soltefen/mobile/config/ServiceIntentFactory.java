/*
 * Intent factory that targets AgentService and starts each request as a started service through
 * Context.startService.
 */
package com.soltefen.mobile.config;

import android.content.Context;
import android.content.Intent;

import com.soltefen.mobile.AgentService;

public final class ServiceIntentFactory implements ServiceClient.IntentFactory {

    @Override
    public Intent createIntent(Context context) {
        return new Intent(context, AgentService.class);
    }

    @Override
    public void startWork(Context context, Intent intent) {
        context.startService(intent);
    }
}
