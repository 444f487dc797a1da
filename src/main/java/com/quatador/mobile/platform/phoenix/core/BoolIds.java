package com.quatador.mobile.platform.phoenix.core;

/**
 * Boolean ids of {@link R.bool}, under the names the classes of this package read.
 */
public final class BoolIds {
    public static final int use_yak_push_notification_default_icon = R.bool.use_yak_push_notification_default_icon;

    private BoolIds() {
    }
}
