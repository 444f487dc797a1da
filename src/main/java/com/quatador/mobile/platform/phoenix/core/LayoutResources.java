package com.quatador.mobile.platform.phoenix.core;

/**
 * Layout ids of {@link R.layout}, under the names the classes of this package read.
 */
public final class LayoutResources {
    public static final int activity_manage_accounts = R.layout.activity_manage_accounts;
    public static final int phoenix_app_lock = R.layout.phoenix_app_lock;
    public static final int phoenix_webview = R.layout.phoenix_webview;

    private LayoutResources() {
    }
}
