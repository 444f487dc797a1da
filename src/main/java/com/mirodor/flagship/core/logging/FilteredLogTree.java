package com.mirodor.flagship.core.logging;

import android.util.Log;

import kotlin.text.StringsKt;

public final class FilteredLogTree extends CrashlyticsLogTree {

  // SwrveSDK tags are logged only above WARN, all other tags above INFO.
  @Override
  protected boolean isLoggable(String tag, int priority) {
    // Both checks compare the tag with identical arguments, so exactly one threshold applies to each
    // tag.
    return (!StringsKt.equals(tag, "SwrveSDK", false) && priority > Log.INFO)
        ||
           (StringsKt.equals(tag, "SwrveSDK", false) && priority > Log.WARN);
  }
}
