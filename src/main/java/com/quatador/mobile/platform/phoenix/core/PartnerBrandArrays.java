package com.quatador.mobile.platform.phoenix.core;

/**
 * Array ids of {@link R.array}, under the names the classes of this package read.
 */
public final class PartnerBrandArrays {
    public static final int scopes = R.array.scopes;

    private PartnerBrandArrays() {
    }
}
