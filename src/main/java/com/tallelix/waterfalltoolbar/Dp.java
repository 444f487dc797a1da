/*
 * Wraps a density-independent length and converts it to whole pixels, using the density that
 * DensityHolder holds at the moment of the call. Equality and hashing follow the float's exact
 * bits, and toPx always returns a new Px.
 */
package com.tallelix.waterfalltoolbar;

public final class Dp {
    private float value;

    public Dp(float value) {
        this.value = value;
    }

    public final Px toPx() {
        Float density = DensityHolder.getDensity();

        if (density == null) {
            throw new NullPointerException("You must set density before using DimensionUnits classes.");
        }

        // Adding 0.5 before the int cast rounds half up for non-negative results. For example, 3dp
        // at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px. Negative results truncate toward zero
        // instead: -3dp gives -4.0, so -4 px.
        return new Px((int) (value * density + 0.5f));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Dp)) {
            return false;
        }

        // Float.compare treats NaN as equal to NaN and keeps 0.0 and -0.0 distinct, which matches
        // hashCode's floatToIntBits.
        return Float.compare(value, ((Dp) obj).value) == 0;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(value);
    }

    @Override
    public String toString() {
        return "Dp(value=" + value + ")";
    }
}
