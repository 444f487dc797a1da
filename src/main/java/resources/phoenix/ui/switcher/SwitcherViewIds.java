package resources.phoenix.ui.switcher;

/**
 * View ids of {@link com.yahoo.harmony.R.id}, under the names the classes of this package read.
 */
public final class SwitcherViewIds {
    public static final int phoenix_account_switcher_recycler = com.yahoo.harmony.R.id.phoenix_account_switcher_recycler;
    public static final int phoenix_toolbar = com.yahoo.harmony.R.id.phoenix_toolbar;

    private SwitcherViewIds() {
    }
}
