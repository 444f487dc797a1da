/*
 * Adds no methods to SuccessCallback and is deprecated.
 */
package com.quatador.mobile.platform.phoenix.core;

@Deprecated
public interface LegacyCallback extends SuccessCallback {
}
