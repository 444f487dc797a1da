package common.mobile.lib.auth.config.res;

/**
 * Theme attribute ids of {@link com.yahoo.harmony.R.attr}, under the names the classes of this package read.
 */
public final class ConfigAttributes {
    public static final int phoenixTheme = com.yahoo.harmony.R.attr.phoenixTheme;

    private ConfigAttributes() {
    }
}
