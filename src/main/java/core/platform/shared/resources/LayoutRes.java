/*
 * Holds only final static int fields, each set from the R.layout field of the same name, so a
 * renamed or deleted layout file stops this class compiling until it is updated here.
 */
package core.platform.shared.resources;

/**
 * Layout ids of {@link com.yahoo.harmony.R.layout}, under the names the classes of this package read.
 */
public final class LayoutRes {
    /**
     * The sidebar layouts come in the same four kinds as the plain viewholders below: action item,
     * active, inactive and sign-in.
     */
    public static final int phoenix_sidebar_viewholder_action_item = com.yahoo.harmony.R.layout.phoenix_sidebar_viewholder_action_item;
    public static final int phoenix_sidebar_viewholder_active = com.yahoo.harmony.R.layout.phoenix_sidebar_viewholder_active;
    public static final int phoenix_sidebar_viewholder_inactive = com.yahoo.harmony.R.layout.phoenix_sidebar_viewholder_inactive;
    public static final int phoenix_sidebar_viewholder_signin = com.yahoo.harmony.R.layout.phoenix_sidebar_viewholder_signin;
    public static final int phoenix_viewholder_action_item = com.yahoo.harmony.R.layout.phoenix_viewholder_action_item;
    public static final int phoenix_viewholder_active = com.yahoo.harmony.R.layout.phoenix_viewholder_active;
    public static final int phoenix_viewholder_inactive = com.yahoo.harmony.R.layout.phoenix_viewholder_inactive;
    public static final int phoenix_viewholder_signin = com.yahoo.harmony.R.layout.phoenix_viewholder_signin;

    private LayoutRes() {
    }
}
