package com.quatador.mobile.platform.phoenix.core;

/**
 * Drawable ids of {@link R.drawable}, under the names the classes of this package read.
 */
public final class AlertStringResources {
    public static final int phoenix_alert = R.drawable.phoenix_alert;
    public static final int phoenix_notification_icon_no = R.drawable.phoenix_notification_icon_no;
    public static final int phoenix_notification_icon_yes = R.drawable.phoenix_notification_icon_yes;
    public static final int yak_push_notification_default_icon = R.drawable.yak_push_notification_default_icon;

    private AlertStringResources() {
    }
}
