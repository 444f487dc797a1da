/*
 * Returns the first enum constant whose name matches value ignoring case, or null when none does;
 * value must not be null.
 */
package com.soltefen.mobile.util;

public final class EnumLookup {

    public static <V extends Enum> V valueOfIgnoreCase(Class<V> enumClass, String value) {
        for (V enumValue : enumClass.getEnumConstants()) {
             if (enumValue.name().compareToIgnoreCase(value) == 0) {
                  return enumValue;
             }
        }
        return null;
    }

}
