package com.quatador.mobile.platform.phoenix.core;

/**
 * Styleable ids of {@link R.styleable}, under the names the classes of this package read.
 */
public final class StyleableResources {
    public static final int[] SingleLineTextView = R.styleable.SingleLineTextView;
    public static final int SingleLineTextView_minTextSize = R.styleable.SingleLineTextView_minTextSize;

    private StyleableResources() {
    }
}
