/*
 * Exposes a SharedPreferences store plus base and API URL lookups, each keyed by an Environment
 * value.
 */
package com.mirodor.flagship.core.cleanup;

import android.content.SharedPreferences;

import com.mirodor.flagship.core.environment.model.Environment;

public interface EnvironmentPreferences {
  SharedPreferences getPreferences();
  String getBaseUrl(Environment env);
  String getApiUrl(Environment env);
}
