/*
 * Holds integer view ids in two kinds of field. The first kind is declared without a value, and
 * the static initializer copies each one from the R.id entry of the same name when the class is
 * first initialized, so it carries whatever R.id holds in the running app. The second kind is
 * given a fixed integer literal and never reads R.id. No field depends on another, and nothing is
 * computed beyond those copies, so the order of the assignments has no effect.
 */
package com.quatador.mobile.platform.phoenix.core;

/**
 * View ids of {@link R.id R.id}.
 */
public final class AppViewIds {
    /**
     * Each field in this block is a blank final. Java requires the static block below to assign it
     * exactly once: adding a field here without an assignment there, or assigning one twice, fails
     * to compile.
     */
    public static final int account_coordinator;
    /**
     * These fields get their values at class initialization rather than from a constant
     * expression, so they are not compile-time constants. They cannot be used as case labels in a
     * switch, and readers always get the current field value rather than a copied literal.
     * coordinator and account_coordinator are separate fields, each copied from its own R.id
     * entry.
     */
    public static final int coordinator;
    public static final int account_info_group;
    public static final int account_profile_image;
    public static final int account_img_avatar;
    public static final int account_info_item_title;
    public static final int account_info_item_subtitle;
    public static final int item_bottom_divider;
    public static final int group_bottom_divider;
    public static final int account_names;
    public static final int account_username;
    public static final int account_display_name;
    public static final int account_state_toggle;
    public static final int account_alert;
    public static final int account_remove;
    /**
     * webView, title, scrollView, button and progressBar copy R.id entries with generic names.
     * Every layout that declares an id with one of those names shares that single integer, so the
     * id alone does not tell which layout a view came from.
     */
    public static final int webView;
    public static final int title;
    public static final int scrollView;
    public static final int account_info_email;
    public static final int account_info_name;
    public static final int current_account_tick;
    public static final int account_manage_accounts_header;
    public static final int account_change_avatar_indicator;
    public static final int account_change_avatar_progress;
    public static final int account_edit_accounts;
    public static final int account_security_switch;
    public static final int account_info;
    public static final int account_info_items_list;
    public static final int account_custom_dialog_message;
    public static final int account_custom_dialog_button;
    public static final int account_custom_dialog_description;
    public static final int account_custom_dialog_button_one;
    public static final int account_custom_dialog_button_two;

    /**
     * The blank lines only separate the declarations. The groups need not match the headings in
     * the static block; autoSignInUsername, for example, is assigned under the manage accounts
     * heading there.
     */
    public static final int autoSignInUsername;
    public static final int button;
    public static final int autoSignInBackground;
    public static final int progressBar;
    public static final int pageOneIndicator;
    public static final int pageTwoIndicator;
    public static final int toggleAccountOnboardingBackgroundImage;
    public static final int toggleAccountOnboardingTitle;
    public static final int toggleAccountOnboardingDescription;
    public static final int toggleAccountOnboardingAnimationRow;
    public static final int toggleAccountOnboardingAnimationDisabledRow;
    public static final int removeAccountOnboardingAnimationRow;
    public static final int viewpager;
    public static final int phoenix_toolbar;
    public static final int phoenix_security_toolbar;

    /**
     * The six timeout ids numbered 0 to 5 are separate fields rather than an array. Code that
     * needs them in order must name each one, and another timeout id needs both a new field here
     * and a new assignment below.
     */
    public static final int phoenix_security_configure_timeout;
    public static final int phoenix_security_timeout_0;
    public static final int phoenix_security_timeout_1;
    public static final int phoenix_security_timeout_2;
    public static final int phoenix_security_timeout_3;
    public static final int phoenix_security_timeout_4;
    public static final int phoenix_security_timeout_5;
    public static final int phoenix_security_timeout_interval_group;

    /**
     * The app lock ids are separate fields from the account security switch above, each copied
     * from its own R.id entry. A view declared with one id is not found by looking up the other.
     */
    public static final int app_security_switch;
    public static final int app_lock_title;
    public static final int app_lock_desc;
    public static final int app_lock_button;

    public static final int phoenix_tv_manage_accounts_add;

    public static final int qr_scan_info_close_button;
    public static final int qr_scan_instruction_layout;
    public static final int qr_scan_instruction_link;
    public static final int close_qr_scanner;
    public static final int cameraView;

    /**
     * This second set of dialog ids is independent of the account_custom_dialog fields above. Each
     * field copies a different R.id entry, so a layout has to use the names of the set that its
     * code looks up.
     */
    public static final int phoenix_custom_dialog;
    public static final int phoenix_custom_dialog_title;
    public static final int phoenix_custom_dialog_two_button_icon;
    public static final int phoenix_custom_dialog_two_button_message;
    public static final int phoenix_custom_dialog_two_button_one;
    public static final int phoenix_custom_dialog_two_button_two;
    public static final int phoenix_custom_dialog_two_button_title;

    public static final int phoenix_manage_accounts_list;
    public static final int phoenix_account_info_header;

    public static final int tooltip_dismiss;
    public static final int tooltip_text;
    public static final int close_action;


    static {
        //Common views
        coordinator = R.id.coordinator;
        // Each assignment copies the R.id field of the same name. A missing R.id entry is a
        // compile error rather than a runtime failure, and the copy happens once, the first time
        // any field of this block is read.
        progressBar = R.id.progressBar;
        button = R.id.button;
        title = R.id.title;
        webView = R.id.webView;
        scrollView = R.id.scrollView;

        //Manage accounts
        account_manage_accounts_header = R.id.account_manage_accounts_header;
        // The comment headings in this block group the assignments only. Moving an assignment
        // under another heading changes nothing, as long as each field is still assigned exactly
        // once.
        account_names = R.id.account_names;
        current_account_tick = R.id.current_account_tick;
        item_bottom_divider = R.id.item_bottom_divider;
        group_bottom_divider = R.id.group_bottom_divider;
        account_coordinator = R.id.account_coordinator;
        account_custom_dialog_message = R.id.account_custom_dialog_message;
        account_custom_dialog_button = R.id.account_custom_dialog_button;
        account_custom_dialog_description = R.id.account_custom_dialog_description;
        account_custom_dialog_button_one = R.id.account_custom_dialog_button_one;
        account_custom_dialog_button_two = R.id.account_custom_dialog_button_two;

        //Account info
        account_info = R.id.account_info;
        // account_img_avatar and account_profile_image copy two distinct R.id entries. They do not
        // alias each other, so a lookup by one will not find a view that was declared with the
        // other.
        account_img_avatar = R.id.account_img_avatar;
        account_info_name = R.id.account_info_name;
        account_info_email = R.id.account_info_email;
        account_info_items_list = R.id.account_info_items_list;
        account_info_group= R.id.account_info_group;
        account_info_item_title= R.id.account_info_item_title;
        account_info_item_subtitle= R.id.account_info_item_subtitle;
        account_profile_image = R.id.account_profile_image;
        account_change_avatar_indicator = R.id.account_change_avatar_indicator;
        account_change_avatar_progress = R.id.account_change_avatar_progress;

        //Manage accounts
        autoSignInUsername = R.id.autoSignInUsername;
        autoSignInBackground = R.id.autoSignInBackground;
        account_remove = R.id.account_remove;
        account_alert = R.id.account_alert;
        account_state_toggle = R.id.account_state_toggle;
        account_edit_accounts = R.id.account_edit_accounts;
        account_security_switch = R.id.account_security_switch;
        account_username = R.id.account_username;
        account_display_name = R.id.account_display_name;

        //Account onboarding
        viewpager = R.id.viewpager;
        // There is one indicator id per page, and only two are declared. A further page indicator
        // would need its own field and assignment.
        pageOneIndicator = R.id.pageOneIndicator;
        pageTwoIndicator = R.id.pageTwoIndicator;
        toggleAccountOnboardingBackgroundImage = R.id.toggleAccountOnboardingBackgroundImage;
        toggleAccountOnboardingTitle = R.id.toggleAccountOnboardingTitle;
        toggleAccountOnboardingDescription = R.id.toggleAccountOnboardingDescription;
        toggleAccountOnboardingAnimationRow = R.id.toggleAccountOnboardingAnimationRow;
        toggleAccountOnboardingAnimationDisabledRow = R.id.toggleAccountOnboardingAnimationDisabledRow;
        removeAccountOnboardingAnimationRow = R.id.removeAccountOnboardingAnimationRow;

        //Toolbar
        phoenix_toolbar = R.id.phoenix_toolbar;
        phoenix_security_toolbar = R.id.phoenix_security_toolbar;
        phoenix_security_configure_timeout = R.id.phoenix_security_configure_timeout;
        // The timeout ids are assigned under the toolbar heading, but the heading has no effect.
        // Each of the six is copied from the R.id entry with the same suffix.
        phoenix_security_timeout_0 = R.id.phoenix_security_timeout_0;
        phoenix_security_timeout_1 = R.id.phoenix_security_timeout_1;
        phoenix_security_timeout_2 = R.id.phoenix_security_timeout_2;
        phoenix_security_timeout_3 = R.id.phoenix_security_timeout_3;
        phoenix_security_timeout_4 = R.id.phoenix_security_timeout_4;
        phoenix_security_timeout_5 = R.id.phoenix_security_timeout_5;
        phoenix_security_timeout_interval_group = R.id.phoenix_security_timeout_interval_group;

        // App Lock
        app_security_switch = R.id.app_security_switch;
        app_lock_title = R.id.app_lock_title;
        app_lock_desc = R.id.app_lock_desc;
        app_lock_button = R.id.app_lock_button;

        // TV
        phoenix_tv_manage_accounts_add = R.id.phoenix_tv_manage_accounts_add;

        // QR Scanner
        qr_scan_info_close_button = R.id.qr_scan_info_close_button;
        // The QR scanner fields set here are a different set from the qr_ constants with fixed
        // values further down. The two sets share no field, and nothing links their numbers.
        qr_scan_instruction_layout = R.id.qr_scan_instruction_layout;
        qr_scan_instruction_link = R.id.qr_scan_instruction_link;
        close_qr_scanner = R.id.close_qr_scanner;
        cameraView = R.id.cameraView;

        //Custom dialog
        phoenix_custom_dialog = R.id.phoenix_custom_dialog;
        // As with every assignment in this block, each dialog field takes the R.id value of its
        // own name. No two fields here are given the same R.id entry.
        phoenix_custom_dialog_title = R.id.phoenix_custom_dialog_title;
        phoenix_custom_dialog_two_button_icon = R.id.phoenix_custom_dialog_two_button_icon;
        phoenix_custom_dialog_two_button_message = R.id.phoenix_custom_dialog_two_button_message;
        phoenix_custom_dialog_two_button_one = R.id.phoenix_custom_dialog_two_button_one;
        phoenix_custom_dialog_two_button_two = R.id.phoenix_custom_dialog_two_button_two;
        phoenix_custom_dialog_two_button_title = R.id.phoenix_custom_dialog_two_button_title;

        phoenix_manage_accounts_list = R.id.phoenix_manage_accounts_list;
        phoenix_account_info_header = R.id.phoenix_account_info_header;

        //Tooltip
        tooltip_dismiss = R.id.tooltip_dismiss;
        // close_action is the last assignment, and the block ends once it has run. After that,
        // every blank final declared above holds its R.id value and is never written again.
        tooltip_text = R.id.tooltip_text;

        //Close action
        close_action = R.id.close_action;
    }

    // ids with fixed values
    public static final int HeaderRoot = 2131361809;
    /**
     * Each field from here on has a constant initializer, so it is a compile-time constant. The
     * compiler copies the literal into every class that reads it, and such classes keep the old
     * number until they are recompiled if the value here changes. None of these fields reads R.id.
     */
    public static final int QRViewFinderView = 2131361819;
    public static final int account_info_avatar_fragment_container = 2131361907;
    public static final int account_manage_accounts_sign_in_options = 2131361916;
    public static final int account_picker_bottom_divider = 2131361919;
    public static final int account_sign_in_screen = 2131361924;
    public static final int action0 = 2131361928;
    public static final int action_bar = 2131361929;
    public static final int action_bar_activity_content = 2131361930;
    public static final int action_bar_container = 2131361931;
    public static final int action_bar_root = 2131361932;
    public static final int action_bar_spinner = 2131361933;
    public static final int action_bar_subtitle = 2131361934;
    public static final int action_bar_title = 2131361935;
    public static final int action_container = 2131361936;
    public static final int action_context_bar = 2131361937;
    public static final int action_divider = 2131361938;
    public static final int action_image = 2131361939;
    public static final int action_menu_divider = 2131361940;
    public static final int action_menu_presenter = 2131361941;
    public static final int action_mode_bar = 2131361942;
    public static final int action_mode_bar_stub = 2131361943;
    public static final int action_mode_close_button = 2131361944;
    public static final int action_text = 2131361946;
    public static final int actions = 2131361947;
    public static final int activity_chooser_view_content = 2131361955;
    public static final int add = 2131361956;
    public static final int adjust_height = 2131361981;
    public static final int adjust_width = 2131361982;
    public static final int alertTitle = 2131361992;
    public static final int always = 2131361996;
    public static final int async = 2131362023;
    public static final int auto = 2131362025;
    public static final int auto_sign_in_icon = 2131362032;
    public static final int beginning = 2131362054;
    public static final int blocking = 2131362070;
    public static final int bottom = 2131362075;
    public static final int browser_actions_header_text = 2131362089;
    public static final int browser_actions_menu_item_icon = 2131362090;
    public static final int browser_actions_menu_item_text = 2131362091;
    public static final int browser_actions_menu_items = 2131362092;
    public static final int browser_actions_menu_view = 2131362093;
    public static final int btn_cancel = 2131362146;
    public static final int btn_ok = 2131362147;
    public static final int buttonPanel = 2131362153;
    public static final int cancel_action = 2131362178;
    public static final int center = 2131362262;
    public static final int checkbox = 2131362326;
    public static final int chronometer = 2131362333;
    public static final int collapseActionView = 2131362347;
    public static final int container = 2131362376;
    public static final int content = 2131362383;
    public static final int contentPanel = 2131362385;
    public static final int custom = 2131362414;
    public static final int customPanel = 2131362415;
    public static final int dark = 2131362417;
    public static final int decor_content_parent = 2131362425;
    public static final int default_activity_button = 2131362427;
    /**
     * Reading one of these constants from another class does not initialize AppViewIds, because
     * its value is inlined. Reading any field of the first block does initialize it, and that runs
     * the whole static block.
     */
    public static final int design_bottom_sheet = 2131362442;
    public static final int design_menu_item_action_area = 2131362443;
    public static final int design_menu_item_action_area_stub = 2131362444;
    public static final int design_menu_item_text = 2131362445;
    public static final int design_navigation_view = 2131362446;
    public static final int disableHome = 2131362505;
    public static final int edit_query = 2131362541;
    public static final int end = 2131362559;
    public static final int end_padder = 2131362565;
    public static final int expand_activities_button = 2131362586;
    public static final int expanded_menu = 2131362587;
    public static final int experiment_list = 2131362588;
    public static final int experiment_name = 2131362589;
    public static final int fill = 2131362617;
    public static final int filled = 2131362620;
    public static final int fixed = 2131362645;
    public static final int forever = 2131362654;
    public static final int ghost_view = 2131362667;
    public static final int gone = 2131362709;
    public static final int group_divider = 2131362729;
    public static final int headerImage = 2131362759;
    public static final int headerImageLeft = 2131362760;
    public static final int headerSubTitle = 2131362761;
    public static final int headerTitle = 2131362762;
    public static final int home = 2131362785;
    public static final int homeAsUp = 2131362786;
    public static final int hybrid = 2131362799;
    public static final int icon = 2131362806;
    public static final int icon_group = 2131362807;
    public static final int icon_only = 2131362808;
    public static final int ifRoom = 2131362809;
    public static final int image = 2131362812;
    public static final int info = 2131362858;
    public static final int invisible = 2131362871;
    public static final int italic = 2131362876;
    public static final int item_divider = 2131362884;
    public static final int item_touch_helper_previous_elevation = 2131362885;
    public static final int labeled = 2131362948;
    public static final int largeLabel = 2131362961;
    public static final int left = 2131362983;
    public static final int leftCancelButton = 2131362985;
    public static final int leftNavButton = 2131362988;
    public static final int light = 2131363011;
    public static final int line1 = 2131363013;
    public static final int line3 = 2131363014;
    public static final int listMode = 2131363028;
    public static final int list_item = 2131363029;
    public static final int masked = 2131363053;
    public static final int media_actions = 2131363058;
    public static final int message = 2131363070;
    public static final int middle = 2131363072;
    public static final int mini = 2131363074;
    public static final int mtrl_child_content_container = 2131363108;
    public static final int mtrl_internal_children_alpha_tag = 2131363109;
    public static final int multiply = 2131363120;
    public static final int navigation_header_container = 2131363131;
    public static final int never = 2131363133;
    public static final int none = 2131363159;
    public static final int normal = 2131363160;
    public static final int notification_background = 2131363162;
    public static final int notification_main_column = 2131363163;
    public static final int notification_main_column_container = 2131363164;
    public static final int outline = 2131363207;
    public static final int packed = 2131363214;
    public static final int parallax = 2131363232;
    public static final int parent = 2131363233;
    public static final int parentPanel = 2131363236;
    public static final int parent_matrix = 2131363239;
    public static final int percent = 2131363330;
    /**
     * Several constants here have names close to the fields set from R.id above, such as the
     * security toggle title and the webview. They are separate fields with separate values, so
     * code must pick the one whose number matches the view it looks up.
     */
    public static final int phoenix_app_security_toggle_title = 2131363335;
    public static final int phoenix_progressbar = 2131363344;
    public static final int phoenix_security_configure_timeout_heading = 2131363346;
    public static final int phoenix_security_scrollview = 2131363347;
    public static final int phoenix_security_toggle_title = 2131363355;
    public static final int phoenix_webview = 2131363359;
    public static final int pin = 2131363373;
    public static final int progress_circular = 2131363470;
    public static final int progress_horizontal = 2131363471;
    public static final int qrDoneFullWebView = 2131363496;
    public static final int qrDonePartialWebView = 2131363497;
    public static final int qrTransparentHeader = 2131363498;
    public static final int qr_base_layout = 2131363499;
    public static final int qr_logo = 2131363500;
    /**
     * The qr_scan_info constants are plain literals, unlike qr_scan_info_close_button above, which
     * is copied from R.id. Fields that share a prefix can therefore come from different sources.
     */
    public static final int qr_scan_info_desc_textview = 2131363502;
    public static final int qr_scan_info_image = 2131363503;
    public static final int qr_scan_info_instruction_desc = 2131363504;
    public static final int qr_scan_info_instruction_layout = 2131363505;
    public static final int qr_scan_info_instruction_title_layout = 2131363506;
    public static final int qr_scan_info_instruction_title_lock_icon = 2131363507;
    public static final int qr_scan_info_instruction_title_textview = 2131363508;
    public static final int qr_scan_info_layout = 2131363509;
    public static final int qr_scan_info_title_textview = 2131363510;
    public static final int qr_scan_info_top_icon_layout = 2131363511;
    public static final int qr_scan_info_top_icon_textview = 2131363512;
    public static final int qr_scan_instruction_desc = 2131363513;
    public static final int qr_scan_instruction_icon = 2131363514;
    public static final int qr_scan_tutorial = 2131363517;
    public static final int radio = 2131363521;
    public static final int register_phone_screen = 2131363557;
    public static final int removeAccountOnboardingBackgroundImage = 2131363560;
    public static final int removeAccountOnboardingDescription = 2131363561;
    public static final int removeAccountOnboardingTitle = 2131363562;
    public static final int right = 2131363607;
    public static final int rightCancelButton = 2131363609;
    public static final int rightNavButton = 2131363612;
    public static final int right_icon = 2131363616;
    public static final int right_side = 2131363617;
    public static final int satellite = 2131363686;
    public static final int save_non_transition_alpha = 2131363688;
    public static final int screen = 2131363692;
    public static final int scrollIndicatorDown = 2131363704;
    public static final int scrollIndicatorUp = 2131363705;
    public static final int scrollable = 2131363707;
    public static final int search_badge = 2131363717;
    public static final int search_bar = 2131363718;
    public static final int search_button = 2131363719;
    public static final int search_close_btn = 2131363720;
    public static final int search_edit_frame = 2131363721;
    public static final int search_go_btn = 2131363722;
    public static final int search_mag_icon = 2131363723;
    public static final int search_plate = 2131363724;
    public static final int search_src_text = 2131363725;
    public static final int search_voice_btn = 2131363726;
    public static final int security_settings = 2131363728;
    public static final int select_dialog_listview = 2131363737;
    public static final int selected = 2131363738;
    public static final int shortcut = 2131363809;
    public static final int showCustom = 2131363810;
    public static final int showHome = 2131363811;
    public static final int showTitle = 2131363812;
    public static final int slide = 2131363833;
    public static final int smallLabel = 2131363835;
    public static final int snackbar_action = 2131363836;
    public static final int snackbar_text = 2131363837;
    public static final int spacer = 2131363911;
    public static final int spinner = 2131363912;
    public static final int split_action_bar = 2131363915;
    public static final int spread = 2131363916;
    public static final int spread_inside = 2131363928;
    public static final int src_atop = 2131363931;
    public static final int src_in = 2131363932;
    public static final int src_over = 2131363933;
    public static final int standard = 2131363936;
    public static final int start = 2131363937;
    public static final int status_bar_latest_event_content = 2131363954;
    public static final int stretch = 2131363967;
    public static final int submenuarrow = 2131363982;
    public static final int submit_area = 2131363984;
    public static final int tabMode = 2131364017;
    public static final int tag_transition_group = 2131364035;
    public static final int tag_unhandled_key_event_manager = 2131364036;
    public static final int tag_unhandled_key_listeners = 2131364037;
    public static final int terrain = 2131364072;
    public static final int text = 2131364078;
    public static final int text2 = 2131364079;
    public static final int textSpacerNoButtons = 2131364096;
    public static final int textSpacerNoTitle = 2131364097;
    public static final int textTitle = 2131364100;
    public static final int textinput_counter = 2131364117;
    public static final int textinput_error = 2131364118;
    public static final int textinput_helper_text = 2131364119;
    public static final int time = 2131364130;
    public static final int titleDividerNoCustom = 2131364136;
    public static final int titleSubtitle = 2131364144;
    public static final int title_template = 2131364150;
    public static final int top = 2131364165;
    public static final int topPanel = 2131364172;
    public static final int touch_outside = 2131364190;
    public static final int transition_current_scene = 2131364204;
    public static final int transition_layout_save = 2131364205;
    public static final int transition_position = 2131364206;
    public static final int transition_scene_layoutid_cache = 2131364207;
    public static final int transition_transform = 2131364208;
    public static final int uniform = 2131364237;
    public static final int unlabeled = 2131364238;
    public static final int up = 2131364240;
    public static final int url = 2131364273;
    public static final int useLogo = 2131364274;
    public static final int variant_selection_group = 2131364282;
    public static final int view_offset_helper = 2131364291;
    public static final int visible = 2131364294;
    public static final int wide = 2131364314;
    public static final int withText = 2131364317;
    public static final int wrap = 2131364318;
    public static final int wrap_content = 2131364319;
    /**
     * Being compile-time constants, these fields can serve as case labels in a switch statement.
     * The R.id-backed fields in the first block cannot.
     */
    public static final int yahoo_account_progress = 2131364328;
}
