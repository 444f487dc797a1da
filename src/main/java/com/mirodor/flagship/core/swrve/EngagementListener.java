/*
 * Callback with one method that receives a Uri and one that receives a SwrveEvent.
 */
package com.mirodor.flagship.core.swrve;

import android.net.Uri;

import com.mirodor.flagship.core.swrve.event.SwrveEvent;

public interface EngagementListener {

    void onUri(Uri uri);

    void onEvent(SwrveEvent event);

}
