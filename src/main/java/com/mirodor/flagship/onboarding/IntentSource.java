package com.mirodor.flagship.onboarding;

import android.content.Context;
import android.content.Intent;

import g.a.s;

public interface IntentSource {

  /**
   * The Intent is delivered wrapped in s, not returned directly.
   */
  s<Intent> createIntent(Context context);
}
