/*
 * Intent factory that targets GlassboxJob and starts it by enqueuing job work rather than starting
 * a service. ServiceClient calls createIntent to build each request, then startWork to run it.
 */
package com.soltefen.mobile.config;

import android.content.Context;
import android.content.Intent;

import com.soltefen.mobile.GlassboxJob;

/*
* Starts the requested work through {@link GlassboxJob}.
*/
public final class JobIntentFactory implements ServiceClient.IntentFactory {

    @Override
    public Intent createIntent(Context context) {
        return new Intent(context, GlassboxJob.class);
    }

    @Override
    public void startWork(Context context, Intent intent) {
        JobEnqueuer.enqueueWork(context, GlassboxJob.class, intent);
    }

}
