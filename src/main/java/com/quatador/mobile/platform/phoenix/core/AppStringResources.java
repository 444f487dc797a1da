package com.quatador.mobile.platform.phoenix.core;

/**
 * String ids of {@link R.string}, under the names the classes of this package read.
 */
public final class AppStringResources {
    public static final int client_id = R.string.client_id;
    public static final int oath_idp_top_level_domain = R.string.oath_idp_top_level_domain;
    public static final int phoenix_account_sign_in_toast_message = R.string.phoenix_account_sign_in_toast_message;
    public static final int phx_oath_idp_server_prefix_key = R.string.phx_oath_idp_server_prefix_key;
    public static final int redirect_uri = R.string.redirect_uri;

    private AppStringResources() {
    }
}
