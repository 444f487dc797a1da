package common.identity.auth.base.account.config;

/**
 * String ids of {@link com.yahoo.harmony.R.string}, under the names the classes of this package read.
 */
public final class AppResources {
    public static final int oath_idp_top_level_domain = com.yahoo.harmony.R.string.oath_idp_top_level_domain;

    private AppResources() {
    }
}
