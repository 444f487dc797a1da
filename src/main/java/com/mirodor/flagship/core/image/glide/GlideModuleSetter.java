package com.mirodor.flagship.core.image.glide;

import l.a0;

public final class GlideModuleSetter {

  /**
   * Writes the field directly and replaces any earlier logger. A null module throws
   * NullPointerException.
   */
  public static void setModuleLogger(VmAppGlideModule module, a0 logger) {
    module.logger = logger;
  }
}
