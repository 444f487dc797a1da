package resources.phoenix.ui.switcher;

/**
 * Layout ids of {@link com.yahoo.harmony.R.layout}, under the names the classes of this package read.
 */
public final class SwitcherLayouts {
    public static final int phoenix_switcher_activity = com.yahoo.harmony.R.layout.phoenix_switcher_activity;

    private SwitcherLayouts() {
    }
}
