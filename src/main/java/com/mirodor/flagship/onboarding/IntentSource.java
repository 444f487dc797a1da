package com.mirodor.flagship.onboarding;

import android.content.Context;
import android.content.Intent;

import io.reactivex.Single;

public interface IntentSource {

  /**
   * The Intent is delivered wrapped in a Single, not returned directly.
   */
  Single<Intent> createIntent(Context context);
}
