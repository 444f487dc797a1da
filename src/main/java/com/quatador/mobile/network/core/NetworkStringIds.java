/*
 * Holds int ids of string resources. NetworkClient resolves four of them with Context.getString to
 * build NetworkException messages: network_check_date_time, network_io_error,
 * network_request_timeout and no_internet_connection. Those four are assigned in the static block,
 * and the rest are initialized inline. The values rise in the same order as the names sort, with
 * gaps between them. When an id is missing from the application's resources, getString throws
 * Resources.NotFoundException at the moment the exception is being built, and that replaces the
 * intended NetworkException.
 */
package com.quatador.mobile.network.core;

/**
 * Has only static final int fields and no instance state.
 */
public final class NetworkStringIds {
    public static final int ANALYTICS_ENDPOINT_URL = 2131886080;
    public static final int BUILD_TYPE = 2131886082;
    public static final int abc_action_bar_home_description = 2131886094;
    public static final int abc_action_bar_up_description = 2131886095;
    public static final int abc_action_menu_overflow_description = 2131886096;
    public static final int abc_action_mode_done = 2131886097;
    public static final int abc_activity_chooser_view_see_all = 2131886098;
    public static final int abc_activitychooserview_choose_application = 2131886099;
    public static final int abc_capital_off = 2131886100;
    public static final int abc_capital_on = 2131886101;
    public static final int abc_menu_alt_shortcut_label = 2131886102;
    public static final int abc_menu_ctrl_shortcut_label = 2131886103;
    public static final int abc_menu_delete_shortcut_label = 2131886104;
    public static final int abc_menu_enter_shortcut_label = 2131886105;
    public static final int abc_menu_function_shortcut_label = 2131886106;
    public static final int abc_menu_meta_shortcut_label = 2131886107;
    public static final int abc_menu_shift_shortcut_label = 2131886108;
    public static final int abc_menu_space_shortcut_label = 2131886109;
    public static final int abc_menu_sym_shortcut_label = 2131886110;
    public static final int abc_prepend_shortcut_label = 2131886111;
    public static final int abc_search_hint = 2131886112;
    public static final int abc_searchview_description_clear = 2131886113;
    public static final int abc_searchview_description_query = 2131886114;
    public static final int abc_searchview_description_search = 2131886115;
    public static final int abc_searchview_description_submit = 2131886116;
    public static final int abc_searchview_description_voice = 2131886117;
    public static final int abc_shareactionprovider_share_with = 2131886118;
    public static final int abc_shareactionprovider_share_with_application = 2131886119;
    public static final int abc_toolbar_collapse_description = 2131886120;
    public static final int app_name = 2131886267;
    public static final int appbar_scrolling_view_behavior = 2131886268;
    public static final int bottom_sheet_behavior = 2131886310;
    public static final int cancel = 2131886377;
    public static final int character_counter_content_description = 2131886454;
    public static final int character_counter_pattern = 2131886456;
    public static final int common_google_play_services_enable_button = 2131886531;
    public static final int common_google_play_services_enable_text = 2131886532;
    public static final int common_google_play_services_enable_title = 2131886533;
    public static final int common_google_play_services_install_button = 2131886534;
    public static final int common_google_play_services_install_title = 2131886536;
    public static final int common_google_play_services_notification_ticker = 2131886538;
    public static final int common_google_play_services_unknown_issue = 2131886539;
    public static final int common_google_play_services_unsupported_text = 2131886540;
    public static final int common_google_play_services_update_button = 2131886541;
    public static final int common_google_play_services_update_text = 2131886542;
    public static final int common_google_play_services_update_title = 2131886543;
    public static final int common_google_play_services_updating_text = 2131886544;
    public static final int common_google_play_services_wear_update_text = 2131886545;
    public static final int common_open_on_phone = 2131886546;
    public static final int common_signin_button_text = 2131886547;
    public static final int common_signin_button_text_long = 2131886548;
    public static final int edit = 2131886734;
    public static final int empty_response_body = 2131886796;
    public static final int error_parameter_size = 2131886806;
    public static final int fab_transformation_scrim_behavior = 2131886813;
    public static final int fab_transformation_sheet_behavior = 2131886814;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886959;
    public static final int invalid_url = 2131886997;
    public static final int loading = 2131887054;
    public static final int mtrl_chip_close_icon_content_description = 2131887082;
    /**
     * Message and body of the exception thrown when the SSL handshake fails in execute.
     */
    public static final int network_check_date_time;
    /**
     * Used in two places. post throws it with code 0 after closing the response when Content-Type
     * is absent or does not start with application/json, for example "text/html; charset=utf-8".
     * execute throws it for unsuccessful statuses other than 408 and 504. A 500, for example,
     * gives code 500, this string as the message and the server's body as the body.
     */
    public static final int network_io_error;
    /**
     * Used for two unrelated causes. One is a SocketTimeoutException or SocketException from the
     * call, which gives code 0 with this string as both message and body. The other is an HTTP 408
     * or 504, which keeps the status as the code and the server's body as the body.
     */
    public static final int network_request_timeout;
    /**
     * NetworkClient's connectivity check throws with no_internet_connection, not with this id.
     */
    public static final int network_unavailable_error = 2131887135;
    public static final int no = 2131887145;
    /**
     * Thrown by execute before any request when isNetworkAvailable returns false.
     */
    public static final int no_internet_connection;
    /**
     * execute reports any status outside 200 to 299 with network_io_error or
     * network_request_timeout, not with this id.
     */
    public static final int non_200_response = 2131887149;
    public static final int password_toggle_content_description = 2131887208;
    public static final int path_password_eye = 2131887213;
    public static final int path_password_eye_mask_strike_through = 2131887214;
    public static final int path_password_eye_mask_visible = 2131887215;
    public static final int path_password_strike_through = 2131887216;
    public static final int privacy_dashboard = 2131887576;
    public static final int privacy_dashboard_namespace = 2131887577;
    public static final int search_menu_title = 2131887761;
    /**
     * NetworkClient reports a failed SSL handshake with network_check_date_time, not with any of
     * these four ssl ids. Other IO failures, pin mismatches among them, carry the exception's own
     * message instead of a resource string.
     */
    public static final int ssl_generic_error = 2131887959;
    public static final int ssl_hostname_no_match_error = 2131887960;
    public static final int ssl_peer_unverified_error = 2131887961;
    public static final int ssl_routing_error = 2131887962;
    public static final int status_bar_notification_info_overflow = 2131887970;
    public static final int transport_error = 2131888012;
    public static final int yapps_cancel = 2131888063;
    public static final int yapps_date_format_month_day = 2131888064;
    public static final int yapps_date_format_month_day_year = 2131888065;
    public static final int yapps_date_time_format_long = 2131888066;
    public static final int yapps_date_time_format_long_24 = 2131888067;
    public static final int yapps_date_time_format_short = 2131888068;
    public static final int yapps_date_time_format_short_24 = 2131888069;
    public static final int yapps_day_1 = 2131888070;
    public static final int yapps_day_n = 2131888071;
    public static final int yapps_duration_format_hours = 2131888072;
    public static final int yapps_duration_format_minutes = 2131888073;
    public static final int yapps_duration_format_seconds = 2131888074;
    public static final int yapps_edit = 2131888075;
    public static final int yapps_hr_1 = 2131888076;
    public static final int yapps_hr_n = 2131888077;
    public static final int yapps_loading = 2131888078;
    public static final int yapps_min_1 = 2131888079;
    public static final int yapps_min_n = 2131888080;
    public static final int yapps_month_1 = 2131888081;
    public static final int yapps_month_n = 2131888082;
    public static final int yapps_sec_1 = 2131888083;
    public static final int yapps_sec_n = 2131888084;
    public static final int yapps_short_time_format = 2131888085;
    public static final int yapps_year_1 = 2131888086;
    public static final int yapps_year_n = 2131888087;
    public static final int yes = 2131888088;

    static {
        network_check_date_time = 2131887132;
        network_io_error = 2131887133;
        network_request_timeout = 2131887134;
        no_internet_connection = 2131887147;
    }
}
