package com.swrve.sdk;

import android.content.Context;
import org.json.JSONObject;

/** Stand-in for Swrve's silent push callback (swrve-core is served by no registry). */
public interface SwrveSilentPushListener {
    void onSilentPush(Context context, JSONObject payload);
}
