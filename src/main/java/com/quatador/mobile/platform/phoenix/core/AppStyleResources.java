package com.quatador.mobile.platform.phoenix.core;

/**
 * Style ids of {@link R.style}, under the names the classes of this package read.
 */
public final class AppStyleResources {
    public static final int Theme_Phoenix_DayNight_Default = R.style.Theme_Phoenix_DayNight_Default;

    private AppStyleResources() {
    }
}
