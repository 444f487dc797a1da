package common.mobile.lib.auth.config.res;

/**
 * String ids of {@link com.yahoo.harmony.R.string}, under the names the classes of this package read.
 */
public final class ConfigStrings {
    public static final int KEY_DEBUG_BUCKET_OVERRIDE = com.yahoo.harmony.R.string.KEY_DEBUG_BUCKET_OVERRIDE;
    public static final int oath_idp_top_level_domain = com.yahoo.harmony.R.string.oath_idp_top_level_domain;

    private ConfigStrings() {
    }
}
