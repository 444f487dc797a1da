package com.quatador.mobile.platform.phoenix.core;

/**
 * Dimension ids of {@link R.dimen}, under the names the classes of this package read.
 */
public final class DimensionsRes {
    public static final int phoenix_account_info_header_height = R.dimen.phoenix_account_info_header_height;

    private DimensionsRes() {
    }
}
