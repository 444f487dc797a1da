/*
 * Holds one process-wide screen density value. Dp.toPx reads it on every conversion. The value
 * stays null until setDensity is called, and toPx throws until then, so the density must be set
 * before any Dp is converted.
 */
package com.tallelix.waterfalltoolbar;

public final class DensityHolder {
    /**
     * Boxed, so that null can mean "not yet set". Nothing here synchronizes reads and writes
     * across threads.
     */
    private static Float density = null;

    public static Float getDensity() {
        return density;
    }

    public static void setDensity(Float density) {
        DensityHolder.density = density;
    }
}
