package com.mirodor.flagship.core.logging;

import android.util.Log;

import kotlin.k0.l_2;

public final class FilteredLogTree extends CrashlyticsLogTree {

  // SwrveSDK tags are logged only above WARN, all other tags above INFO.
  @Override
  protected boolean isLoggable(String tag, int priority) {
    // Both checks call l_2.u with identical arguments, so exactly one threshold applies to each
    // tag.
    return (!l_2.u(tag, "SwrveSDK", false, 2, null) && priority > Log.INFO)
        ||
           (l_2.u(tag, "SwrveSDK", false, 2, null) && priority > Log.WARN);
  }
}
