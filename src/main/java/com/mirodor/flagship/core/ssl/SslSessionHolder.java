/*
 * Holds no fields; reset() has an empty body and changes nothing.
 */
package com.mirodor.flagship.core.ssl;

public final class SslSessionHolder {

  public final void reset() {
  }
}
