package com.salesforce.android.sos.util;

/**
 * A pair of scale factors, one for each axis.
 */
public class Scale {
    private final float mXScale;
    private final float mYScale;

    private Scale(float xScale, float yScale) {
        mXScale = xScale;
        mYScale = yScale;
    }

    /**
     * @return a scale with the same factor on both axes.
     */
    public static Scale create(float scale) {
        return new Scale(scale, scale);
    }

    public float getXScale() {
        return mXScale;
    }

    public float getYScale() {
        return mYScale;
    }

    /**
     * @return the scale that undoes this one.
     */
    public Scale invert() {
        return new Scale(1 / mXScale, 1 / mYScale);
    }
}
