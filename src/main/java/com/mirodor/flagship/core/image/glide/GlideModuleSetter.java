/*
 * Writes an OkHttpClient straight into a VmAppGlideModule's logger field.
 */
package com.mirodor.flagship.core.image.glide;

import okhttp3.OkHttpClient;

public final class GlideModuleSetter {

  public static void setModuleLogger(VmAppGlideModule module, OkHttpClient logger) {
    module.logger = logger;
  }
}
