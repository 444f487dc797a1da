package com.quatador.mobile.platform.phoenix.core;

/**
 * Layout ids of {@link R.layout}, under the names the classes of this package read.
 */
public final class AppLayoutResources {
    public static final int phoenix_fragment_auto_sign_in_dialog = R.layout.phoenix_fragment_auto_sign_in_dialog;
    public static final int activity_qr_scan_info = R.layout.activity_qr_scan_info;
    public static final int activity_qr_full_webview = R.layout.activity_qr_full_webview;
    public static final int activity_qr_partial_webview = R.layout.activity_qr_partial_webview;

    private AppLayoutResources() {
    }
}
