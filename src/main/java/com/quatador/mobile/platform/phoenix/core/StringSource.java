/*
 * Supplies three string values, read as primary, secondary and tertiary.
 */
package com.quatador.mobile.platform.phoenix.core;

public interface StringSource {
    String getPrimaryValue();
    String getSecondaryValue();
    String getTertiaryValue();
}
