package core.platform.shared.resources;

/**
 * String ids of {@link com.yahoo.harmony.R.string}, under the names the classes of this package read.
 */
public final class StringRes {
    public static final int phoenix_account_key = com.yahoo.harmony.R.string.phoenix_account_key;
    public static final int phoenix_manage_accounts = com.yahoo.harmony.R.string.phoenix_manage_accounts;
    public static final int phoenix_sign_in = com.yahoo.harmony.R.string.phoenix_sign_in;
    public static final int phoenix_sign_up = com.yahoo.harmony.R.string.phoenix_sign_up;

    private StringRes() {
    }
}
