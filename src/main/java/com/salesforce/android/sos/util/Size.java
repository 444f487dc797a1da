package com.salesforce.android.sos.util;

/**
 * An immutable width and height in pixels.
 */
public class Size {
    private final int mWidth;
    private final int mHeight;

    private Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public static Size create(int width, int height) {
        return new Size(width, height);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * @return this size turned by 90 degrees: width and height swapped.
     */
    public Size rotate() {
        return new Size(mHeight, mWidth);
    }

    /**
     * @return this size with the width scaled by the X factor and the height by the Y factor.
     */
    public Size scale(Scale scale) {
        return new Size(Math.round(mWidth * scale.getXScale()), Math.round(mHeight * scale.getYScale()));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size && ((Size) o).mWidth == mWidth && ((Size) o).mHeight == mHeight;
    }

    @Override
    public int hashCode() {
        return 31 * mWidth + mHeight;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }

    /**
     * @return this size grown by the given amounts (negative amounts shrink it).
     */
    public Size plus(int width, int height) {
        return new Size(mWidth + width, mHeight + height);
    }
}
