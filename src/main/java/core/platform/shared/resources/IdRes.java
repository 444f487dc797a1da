/*
 * Holds only final static int fields, each set from the R.id field of the same name. Removing or
 * renaming a view id in the layouts stops this class compiling until it is changed here too.
 */
package core.platform.shared.resources;

/**
 * View ids of {@link com.yahoo.harmony.R.id}, under the names the classes of this package read.
 */
public final class IdRes {
    public static final int account_alert = com.yahoo.harmony.R.id.account_alert;
    public static final int account_arrow = com.yahoo.harmony.R.id.account_arrow;
    public static final int account_check_mark = com.yahoo.harmony.R.id.account_check_mark;
    public static final int account_email = com.yahoo.harmony.R.id.account_email;
    public static final int account_info = com.yahoo.harmony.R.id.account_info;
    public static final int account_name = com.yahoo.harmony.R.id.account_name;
    public static final int account_names = com.yahoo.harmony.R.id.account_names;
    public static final int account_profile_image = com.yahoo.harmony.R.id.account_profile_image;
    /**
     * account_sign_in and account_sign_in_sign_up are separate ids with their own R.id fields, so
     * picking the wrong one still compiles but finds a different view.
     */
    public static final int account_sign_in = com.yahoo.harmony.R.id.account_sign_in;
    public static final int account_sign_in_sign_up = com.yahoo.harmony.R.id.account_sign_in_sign_up;
    public static final int inactive_account_holder = com.yahoo.harmony.R.id.inactive_account_holder;
    public static final int viewholder_bottom_divider = com.yahoo.harmony.R.id.viewholder_bottom_divider;
    public static final int yahoo_account_divider_bottom = com.yahoo.harmony.R.id.yahoo_account_divider_bottom;
    public static final int yahoo_account_img_icon = com.yahoo.harmony.R.id.yahoo_account_img_icon;
    public static final int yahoo_account_txt_menu_item = com.yahoo.harmony.R.id.yahoo_account_txt_menu_item;

    /**
     * The private constructor keeps the class from being instantiated, so it is used only through
     * its static fields.
     */
    private IdRes() {
    }
}
