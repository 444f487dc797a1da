/*
 * Holds one fixed int identifier for each string name and has no methods or instance state. Most
 * fields get a literal initializer, which makes them compile-time constants: callers copy the
 * value into their own code, and reading one does not initialize the class. Eleven fields are
 * blank finals that get their values in the static block at the end, so callers read them at run
 * time, and the first such read runs that block. Taken in declaration order, the values strictly
 * increase, so no two names share a value.
 */
package app.resources;

/**
 * The class is final, so nothing can extend it. Every member is a static field read directly by
 * name.
 */
public final class StringResources {

    /**
     * The literal initializer makes this a constant variable. A caller compiled against it stores
     * 2131886094 itself, so if this number is edited, existing callers keep the old one until they
     * are recompiled. Reading the field never triggers the static block below.
     */
    public static final int abc_action_bar_home_description = 2131886094;

    public static final int abc_action_bar_up_description = 2131886095;

    public static final int abc_action_menu_overflow_description = 2131886096;

    public static final int abc_action_mode_done = 2131886097;

    public static final int abc_activity_chooser_view_see_all = 2131886098;

    public static final int abc_activitychooserview_choose_application = 2131886099;

    public static final int abc_capital_off = 2131886100;

    public static final int abc_capital_on = 2131886101;

    /**
     * The nine abc_menu_*_shortcut_label fields plus abc_prepend_shortcut_label hold 2131886102
     * through 2131886111, one apart. Nothing links them except their literals, so changing one
     * value does not move the others.
     */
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

    /**
     * Each of these search entries is a separate constant, and each is inlined on its own into any
     * caller that uses it.
     */
    public static final int abc_search_hint = 2131886112;

    public static final int abc_searchview_description_clear = 2131886113;

    public static final int abc_searchview_description_query = 2131886114;

    public static final int abc_searchview_description_search = 2131886115;

    public static final int abc_searchview_description_submit = 2131886116;

    public static final int abc_searchview_description_voice = 2131886117;

    public static final int abc_shareactionprovider_share_with = 2131886118;

    public static final int abc_shareactionprovider_share_with_application = 2131886119;

    public static final int abc_toolbar_collapse_description = 2131886120;

    public static final int accessibility_fingerprint_dialog_help_area = 2131886126;

    /**
     * account_type (2131886157) and default_account_type (2131886597) are distinct names with
     * distinct values, so code that needs one cannot substitute the other.
     */
    public static final int account_type = 2131886157;

    public static final int agent_has_joined_conference_avatar_description = 2131886260;

    public static final int agent_has_joined_conference_message = 2131886261;

    public static final int agent_has_left_conference_message = 2131886262;

    public static final int agent_is_typing = 2131886263;

    public static final int app_name = 2131886267;

    public static final int appbar_scrolling_view_behavior = 2131886268;

    /**
     * This is a blank final: it has no initializer here and must be assigned exactly once in the
     * static block, or compilation fails. Because it is not a constant variable, its value,
     * 2131886281, is read from this class at run time instead of being copied into callers. For
     * the same reason it cannot serve as a switch case label.
     */
    public static final int billing_summary_address_formatter;

    /**
     * This field has a literal again, and its value 2131886310 is above the 2131886281 assigned to
     * the blank final just before it, which keeps the values in increasing order.
     */
    public static final int bottom_sheet_behavior = 2131886310;

    /**
     * The bt_ fields form one unbroken run from 2131886311 through 2131886375: 65 names for 65
     * consecutive values. To add a name inside this run without breaking the increasing order,
     * either use a value outside that range or shift the later literals.
     */
    public static final int bt_add_card = 2131886311;

    public static final int bt_cancel = 2131886312;

    public static final int bt_card_details = 2131886313;

    public static final int bt_card_not_accepted = 2131886314;

    public static final int bt_card_number_invalid = 2131886315;

    public static final int bt_card_number_required = 2131886316;

    public static final int bt_cardholder_name_required = 2131886317;

    public static final int bt_cid = 2131886318;

    public static final int bt_confirm = 2131886319;

    public static final int bt_confirm_enrollment = 2131886320;

    public static final int bt_country_code_invalid = 2131886321;

    public static final int bt_country_code_required = 2131886322;

    public static final int bt_cvc = 2131886323;

    public static final int bt_cvn = 2131886324;

    public static final int bt_cvv = 2131886325;

    public static final int bt_cvv_invalid = 2131886326;

    public static final int bt_cvv_required = 2131886327;

    public static final int bt_delete = 2131886328;

    public static final int bt_delete_confirmation_description = 2131886329;

    public static final int bt_delete_confirmation_title = 2131886330;

    /**
     * The fourteen bt_descriptor_ fields take 2131886331 through 2131886344, one apart. Each one
     * is still an independent constant, and nothing here groups them.
     */
    public static final int bt_descriptor_amex = 2131886331;

    public static final int bt_descriptor_diners = 2131886332;

    public static final int bt_descriptor_discover = 2131886333;

    public static final int bt_descriptor_google_pay = 2131886334;

    public static final int bt_descriptor_hiper = 2131886335;

    public static final int bt_descriptor_hipercard = 2131886336;

    public static final int bt_descriptor_jcb = 2131886337;

    public static final int bt_descriptor_maestro = 2131886338;

    public static final int bt_descriptor_mastercard = 2131886339;

    public static final int bt_descriptor_pay_with_venmo = 2131886340;

    public static final int bt_descriptor_paypal = 2131886341;

    public static final int bt_descriptor_unionpay = 2131886342;

    public static final int bt_descriptor_unknown = 2131886343;

    public static final int bt_descriptor_visa = 2131886344;

    /**
     * bt_done, bt_edit and the fields that follow continue the same run at 2131886345. Any value
     * changed here only reaches callers after those callers are recompiled.
     */
    public static final int bt_done = 2131886345;

    public static final int bt_edit = 2131886346;

    public static final int bt_expiration_invalid = 2131886347;

    public static final int bt_expiration_required = 2131886348;

    public static final int bt_form_hint_card_number = 2131886349;

    public static final int bt_form_hint_cardholder_name = 2131886350;

    public static final int bt_form_hint_country_code = 2131886351;

    public static final int bt_form_hint_cvv = 2131886352;

    public static final int bt_form_hint_expiration = 2131886353;

    public static final int bt_form_hint_mobile_number = 2131886354;

    public static final int bt_form_hint_postal_code = 2131886355;

    public static final int bt_mobile_number_invalid = 2131886356;

    public static final int bt_mobile_number_required = 2131886357;

    public static final int bt_month = 2131886358;

    public static final int bt_next = 2131886359;

    public static final int bt_other = 2131886360;

    public static final int bt_postal_code_invalid = 2131886361;

    public static final int bt_postal_code_required = 2131886362;

    public static final int bt_recent = 2131886363;

    public static final int bt_save_card_checkbox_name = 2131886364;

    public static final int bt_scan_with_card_io = 2131886365;

    public static final int bt_select_payment_method = 2131886366;

    public static final int bt_sms_code = 2131886367;

    public static final int bt_sms_code_required = 2131886368;

    public static final int bt_sms_code_sent_to = 2131886369;

    public static final int bt_unionpay_mobile_number_explanation = 2131886370;

    public static final int bt_unionpay_sms_code_invalid = 2131886371;

    public static final int bt_use_a_different_phone_number = 2131886372;

    public static final int bt_vault_manager_delete_failure = 2131886373;

    public static final int bt_vault_manager_title = 2131886374;

    public static final int bt_year = 2131886375;

    /**
     * cancel (2131886377) and bt_cancel (2131886312) are different fields with different values.
     * Likewise next (2131887144) and bt_next (2131886359). A comparison against one never matches
     * the other.
     */
    public static final int cancel = 2131886377;

    public static final int card_network = 2131886384;

    /**
     * This name starts with the singular case_, while the block after it uses cases_. A search by
     * one prefix misses the other, even though their values are adjacent: 2131886411 to
     * 2131886413, then 2131886414 onward.
     */
    public static final int case_discard_case_confirmation_dialog_message_text = 2131886411;

    /**
     * The field is an int identifier, so the channel id text itself is not held in this class.
     */
    public static final int case_notification_channel_id = 2131886412;

    public static final int case_notification_channel_name = 2131886413;

    public static final int cases_cancel_button_text = 2131886414;

    public static final int cases_case_create_error_snackbar_text = 2131886415;

    public static final int cases_case_created_success_message_sub_text = 2131886416;

    public static final int cases_case_created_success_message_text = 2131886417;

    public static final int cases_case_feed_default_title_text = 2131886418;

    public static final int cases_case_list_item_removed_snackbar_message_text = 2131886419;

    public static final int cases_case_list_out_of_date_snackbar_text = 2131886420;

    public static final int cases_case_list_view_empty_message_text = 2131886421;

    public static final int cases_case_publisher_view_title = 2131886422;

    public static final int cases_close_button_text = 2131886423;

    public static final int cases_continue_button_text = 2131886424;

    public static final int cases_create_new_case_button_content_description = 2131886425;

    public static final int cases_creating_case_progress_dialog_message_text = 2131886426;

    public static final int cases_creating_case_progress_dialog_title_text = 2131886427;

    public static final int cases_discard_case_confirmation_dialog_title_text = 2131886428;

    public static final int cases_generic_error_subtitle_text = 2131886429;

    public static final int cases_generic_error_title_text = 2131886430;

    public static final int cases_horizontal_rule_today_text = 2131886431;

    public static final int cases_list_view_error_subtitle_text = 2131886432;

    public static final int cases_navigate_back_content_description = 2131886433;

    public static final int cases_network_error_subtitle_text = 2131886434;

    public static final int cases_network_error_title_text = 2131886435;

    public static final int cases_post_comment_error_snackbar_text = 2131886436;

    public static final int cases_send_item_title_text = 2131886437;

    public static final int cases_snackbar_refresh_action_text = 2131886438;

    public static final int cases_snackbar_retry_action_text = 2131886439;

    public static final int cases_snackbar_undo_action_text = 2131886440;

    public static final int cases_timestamp_just_now_text = 2131886441;

    public static final int cases_unread_indicator_content_description = 2131886442;

    public static final int cases_validation_error_field_required_text = 2131886443;

    public static final int cases_validation_error_invalid_field_text = 2131886444;

    public static final int cases_validation_error_length_invalid_text = 2131886445;

    /**
     * The name uses mixed case, unlike most here. Java identifiers are case-sensitive, so
     * references must spell it exactly as written.
     */
    public static final int challInfoText = 2131886453;

    public static final int character_counter_content_description = 2131886454;

    public static final int character_counter_pattern = 2131886456;

    public static final int chat_connection_banner_connected_text = 2131886458;

    public static final int chat_connection_banner_disconnected_text = 2131886459;

    public static final int chat_connection_lost_banner_text = 2131886460;

    public static final int chat_dialog_end_session_message = 2131886461;

    public static final int chat_dialog_end_session_positive = 2131886462;

    public static final int chat_dialog_end_session_title = 2131886463;

    public static final int chat_dialog_negative = 2131886464;

    public static final int chat_dialog_select_image_source_camera = 2131886465;

    public static final int chat_dialog_select_image_source_choose = 2131886466;

    public static final int chat_dialog_select_image_source_last_photo = 2131886467;

    public static final int chat_end_session_content_description = 2131886468;

    public static final int chat_feed_content_description = 2131886469;

    public static final int chat_feed_title = 2131886470;

    public static final int chat_file_transfer_canceled = 2131886471;

    public static final int chat_file_transfer_failed = 2131886472;

    public static final int chat_file_transfer_requested = 2131886473;

    public static final int chat_footer_menu_button_content_description = 2131886474;

    public static final int chat_footer_menu_collapse_content_description = 2131886475;

    public static final int chat_footer_menu_header_label = 2131886476;

    public static final int chat_fullscreen_connecting_description = 2131886477;

    public static final int chat_fullscreen_connecting_disconnected_description = 2131886478;

    public static final int chat_fullscreen_connecting_disconnected_title = 2131886479;

    public static final int chat_fullscreen_connecting_error_description = 2131886480;

    public static final int chat_fullscreen_connecting_error_title = 2131886481;

    public static final int chat_fullscreen_connecting_minimize_content_description = 2131886482;

    public static final int chat_fullscreen_connecting_title = 2131886483;

    /**
     * The long and short variants are separate constants, 2131886484 and 2131886485. Nothing in
     * this class decides which one is used.
     */
    public static final int chat_fullscreen_queued_ewt_long = 2131886484;

    public static final int chat_fullscreen_queued_ewt_short = 2131886485;

    public static final int chat_fullscreen_queued_ewt_text_alternative_title = 2131886486;

    public static final int chat_fullscreen_queued_ewt_text_description = 2131886487;

    public static final int chat_fullscreen_queued_ewt_text_title = 2131886488;

    public static final int chat_fullscreen_queued_text_description = 2131886489;

    public static final int chat_fullscreen_queued_text_title = 2131886490;

    public static final int chat_image_selection_failed = 2131886491;

    public static final int chat_message_delivery_failed = 2131886492;

    public static final int chat_message_modified = 2131886493;

    public static final int chat_message_not_sent_privacy = 2131886494;

    /**
     * This field is also only an int identifier. It has no link in this class to the other channel
     * id fields, each of which carries its own unrelated value.
     */
    public static final int chat_message_notification_channel_id = 2131886495;

    public static final int chat_message_notification_channel_name = 2131886496;

    public static final int chat_minimize_content_description = 2131886497;

    public static final int chat_minimized_connecting = 2131886498;

    public static final int chat_minimized_post_session = 2131886499;

    public static final int chat_minimized_queued = 2131886500;

    public static final int chat_minimized_queued_ewt_long = 2131886501;

    public static final int chat_minimized_queued_ewt_short = 2131886502;

    public static final int chat_minimized_queued_ewt_title = 2131886503;

    public static final int chat_permission_not_granted = 2131886504;

    public static final int chat_resume_error_string = 2131886505;

    public static final int chat_resume_error_string_subtext = 2131886506;

    public static final int chat_service_description = 2131886507;

    public static final int chat_service_notification_channel_id = 2131886508;

    public static final int chat_service_notification_channel_name = 2131886509;

    public static final int chat_service_title = 2131886510;

    public static final int chat_session_button_transfer_initiated = 2131886511;

    public static final int chat_session_ended_by_agent = 2131886512;

    public static final int chat_session_transferred_to_agent = 2131886513;

    public static final int chatbot_transfer_no_agents_available_message = 2131886515;

    public static final int chatbot_transferring_cancel_button_text = 2131886516;

    public static final int chatbot_transferring_connecting_message = 2131886517;

    public static final int chatbot_transferring_toolbar_title = 2131886518;

    /**
     * child_count_error, code and the entries that follow are plain literals, so each can appear
     * in a switch case label.
     */
    public static final int child_count_error = 2131886520;

    public static final int code = 2131886528;

    public static final int common_google_play_services_enable_button = 2131886531;

    public static final int common_google_play_services_enable_text = 2131886532;

    public static final int common_google_play_services_enable_title = 2131886533;

    public static final int common_google_play_services_install_button = 2131886534;

    public static final int common_google_play_services_install_text = 2131886535;

    public static final int common_google_play_services_install_title = 2131886536;

    public static final int common_google_play_services_notification_channel_name = 2131886537;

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

    /**
     * These names have no common prefix with their neighbours. Their values still follow the
     * increasing order, 2131886568 then 2131886577.
     */
    public static final int confirm_device_credential_password = 2131886568;

    public static final int continueText = 2131886577;

    public static final int default_account_type = 2131886597;

    public static final int default_error_msg = 2131886598;

    /**
     * These two behavior-named fields hold string identifiers like every other field here. Their
     * values are 2131886813 and 2131886814.
     */
    public static final int fab_transformation_scrim_behavior = 2131886813;

    public static final int fab_transformation_sheet_behavior = 2131886814;

    public static final int fcm_fallback_notification_channel_label = 2131886830;

    /**
     * The fingerprint_ entries run from 2131886839 through 2131886845, seven consecutive values.
     */
    public static final int fingerprint_dialog_touch_sensor = 2131886839;

    public static final int fingerprint_error_hw_not_available = 2131886840;

    public static final int fingerprint_error_hw_not_present = 2131886841;

    public static final int fingerprint_error_lockout = 2131886842;

    public static final int fingerprint_error_no_fingerprints = 2131886843;

    public static final int fingerprint_error_user_canceled = 2131886844;

    public static final int fingerprint_not_recognized = 2131886845;

    /**
     * This declaration begins a cluster of blank finals that runs to
     * general_temporarily_unavailable_message. The cluster is broken only by
     * general_payment_method_venmo_nouser, which has a literal. That one is inlined into callers,
     * while its neighbours are read from this class at run time.
     */
    public static final int general_email_not_entered_message;

    public static final int general_payment_method_credit_card_formatter;

    public static final int general_payment_method_paypal_formatter;

    public static final int general_payment_method_paypal_noemail;

    public static final int general_payment_method_venmo_formatter;

    /**
     * This is the only literal among the general_payment_ fields. A caller compiled against it
     * holds 2131886873. A caller reading the neighbouring blank final gets whatever the static
     * block assigns, currently 2131886872.
     */
    public static final int general_payment_method_venmo_nouser = 2131886873;

    public static final int general_payment_text_credit_card_formatter;

    public static final int general_temporarily_unavailable_message;

    /**
     * These three generic_error_ fields are literals again: 2131886881 to 2131886883. They follow
     * directly after the 2131886880 given to the blank final above them.
     */
    public static final int generic_error_no_device_credential = 2131886881;

    public static final int generic_error_no_keyguard = 2131886882;

    public static final int generic_error_user_canceled = 2131886883;

    public static final int hide_bottom_view_on_scroll_behavior = 2131886959;

    public static final int hyperlink_preview_knowledge_article_url_title = 2131886966;

    /**
     * issuer_image is named like an image, but here it is an int string identifier, 2131886998,
     * the same as every other field.
     */
    public static final int issuer_image = 2131886998;

    public static final int joda_time_android_date_time = 2131887002;

    public static final int joda_time_android_preposition_for_date = 2131887003;

    public static final int joda_time_android_preposition_for_time = 2131887004;

    public static final int joda_time_android_relative_time = 2131887005;

    /**
     * The knowledge_ fields hold 2131887007 through 2131887029, twenty-three consecutive values.
     */
    public static final int knowledge_action_close = 2131887007;

    public static final int knowledge_action_minimize = 2131887008;

    public static final int knowledge_action_search = 2131887009;

    public static final int knowledge_article_is_empty = 2131887010;

    public static final int knowledge_article_is_empty_subtext = 2131887011;

    public static final int knowledge_category_category_header = 2131887012;

    public static final int knowledge_category_is_empty = 2131887013;

    public static final int knowledge_category_is_empty_subtext = 2131887014;

    public static final int knowledge_category_see_more = 2131887015;

    public static final int knowledge_error = 2131887016;

    public static final int knowledge_error_subtext = 2131887017;

    public static final int knowledge_home_expand = 2131887018;

    public static final int knowledge_home_expanded = 2131887019;

    public static final int knowledge_home_label = 2131887020;

    public static final int knowledge_home_showMore = 2131887021;

    public static final int knowledge_loading = 2131887022;

    public static final int knowledge_network_error = 2131887023;

    public static final int knowledge_network_error_subtext = 2131887024;

    public static final int knowledge_search_description = 2131887025;

    public static final int knowledge_search_empty_description = 2131887026;

    public static final int knowledge_search_empty_title = 2131887027;

    public static final int knowledge_search_hint = 2131887028;

    public static final int knowledge_search_title = 2131887029;

    public static final int learn_more_about_auth = 2131887040;

    /**
     * The nine library_ fields hold 2131887045 through 2131887053. They include one ending in
     * isOpenSource, which is an int identifier here and not a boolean.
     */
    public static final int library_android_database_sqlcipher_author = 2131887045;

    public static final int library_android_database_sqlcipher_authorWebsite = 2131887046;

    public static final int library_android_database_sqlcipher_isOpenSource = 2131887047;

    public static final int library_android_database_sqlcipher_libraryDescription = 2131887048;

    public static final int library_android_database_sqlcipher_libraryName = 2131887049;

    public static final int library_android_database_sqlcipher_libraryVersion = 2131887050;

    public static final int library_android_database_sqlcipher_libraryWebsite = 2131887051;

    public static final int library_android_database_sqlcipher_licenseLink = 2131887052;

    public static final int library_android_database_sqlcipher_repositoryLink = 2131887053;

    public static final int mtrl_chip_close_icon_content_description = 2131887082;

    public static final int need_some_help = 2131887131;

    public static final int next = 2131887144;

    public static final int password_toggle_content_description = 2131887208;

    /**
     * These path_ names also hold int identifiers, 2131887213 to 2131887216. This class gives them
     * no meaning beyond that.
     */
    public static final int path_password_eye = 2131887213;

    public static final int path_password_eye_mask_strike_through = 2131887214;

    public static final int path_password_eye_mask_visible = 2131887215;

    public static final int path_password_strike_through = 2131887216;

    public static final int payment_security = 2131887259;

    /**
     * This is a blank final, set to 2131887383 in the static block. A switch using case
     * phone_number_format: does not compile, whereas case abc_search_hint: does, because only the
     * latter is a constant variable.
     */
    public static final int phone_number_format;

    public static final int pre_chat_banner_text = 2131887565;

    public static final int pre_chat_button_start = 2131887566;

    public static final int pre_chat_field_list_description = 2131887567;

    public static final int pre_chat_picklist_select_hint = 2131887568;

    public static final int pre_chat_toolbar_title = 2131887569;

    /**
     * This is a blank final. The first read of it, or of any of the eleven blank finals,
     * initializes the class. That runs the whole static block before the read returns, so every
     * blank final already holds its value at that point.
     */
    public static final int print_label_pdf_extension;

    public static final int processing = 2131887579;

    public static final int ps_image = 2131887610;

    /**
     * This is a blank final, given 2131887641 in the static block. That value lies between
     * 2131887574 and 2131887719, the values declared around it.
     */
    public static final int registration_email_error;

    public static final int resend_code = 2131887719;

    /**
     * These fields continue with literals from 2131887754. Like every other constant here, they
     * are copied into the callers that use them.
     */
    public static final int salesforce_close_minimize_view_content_description = 2131887754;

    public static final int salesforce_message_input_hint = 2131887755;

    public static final int salesforce_received_message_footer_separator = 2131887756;

    public static final int salesforce_select_photo_content_description = 2131887757;

    public static final int salesforce_send_message_content_description = 2131887758;

    public static final int salesforce_sent_photo_content_description = 2131887759;

    public static final int search_menu_title = 2131887761;

    public static final int secured_checkout = 2131887762;

    /**
     * The identifier is spelled singe_. References must match that spelling exactly, or they name
     * no field in this class.
     */
    public static final int singe_select_challenge_info = 2131887866;

    /**
     * The sos_ fields form one unbroken run from 2131887870 through 2131887956: 87 names for 87
     * consecutive values. Inserting a name inside this run would collide with an existing value
     * unless the later literals are shifted.
     */
    public static final int sos_agent_is_paused = 2131887870;

    public static final int sos_agent_is_paused_alt = 2131887871;

    public static final int sos_agent_joining = 2131887872;

    public static final int sos_agent_name = 2131887873;

    public static final int sos_connect_negative = 2131887874;

    public static final int sos_connect_positive = 2131887875;

    public static final int sos_connect_prompt = 2131887876;

    public static final int sos_continue_waiting_negative = 2131887877;

    public static final int sos_continue_waiting_positive = 2131887878;

    public static final int sos_continue_waiting_prompt = 2131887879;

    public static final int sos_default_notification_subtext = 2131887880;

    public static final int sos_disconnect_negative = 2131887881;

    public static final int sos_disconnect_positive = 2131887882;

    public static final int sos_disconnect_prompt = 2131887883;

    public static final int sos_end_session_connection_timeout = 2131887884;

    public static final int sos_end_session_error = 2131887885;

    public static final int sos_end_session_insufficient_network = 2131887886;

    public static final int sos_end_session_local = 2131887887;

    public static final int sos_end_session_network_lost = 2131887888;

    public static final int sos_end_session_no_agent = 2131887889;

    public static final int sos_end_session_remote = 2131887890;

    public static final int sos_end_session_timeout = 2131887891;

    public static final int sos_end_session_unknown = 2131887892;

    public static final int sos_initializing_session = 2131887893;

    public static final int sos_masking_sharing_paused = 2131887894;

    public static final int sos_masking_sharing_resumed = 2131887895;

    public static final int sos_network_test = 2131887896;

    public static final int sos_network_test_error = 2131887897;

    public static final int sos_notif_end = 2131887898;

    public static final int sos_notif_resume = 2131887899;

    public static final int sos_onboarding_accept_button_label = 2131887900;

    public static final int sos_onboarding_cancel_button_content_description = 2131887901;

    public static final int sos_onboarding_carousel_controls_text = 2131887902;

    public static final int sos_onboarding_carousel_dragging_text = 2131887903;

    public static final int sos_onboarding_carousel_intro_text = 2131887904;

    public static final int sos_onboarding_header_label = 2131887905;

    public static final int sos_permissions_camera = 2131887906;

    public static final int sos_permissions_denied_button_label = 2131887907;

    public static final int sos_permissions_denied_message = 2131887908;

    public static final int sos_permissions_header_image_content_description = 2131887909;

    public static final int sos_permissions_message = 2131887910;

    public static final int sos_permissions_microphone = 2131887911;

    public static final int sos_reconnect_negative = 2131887912;

    public static final int sos_reconnecting = 2131887913;

    public static final int sos_recording = 2131887914;

    /**
     * This is an int identifier like the other channel id fields. The channel id text is not
     * stored here.
     */
    public static final int sos_service_notification_channel_id = 2131887915;

    public static final int sos_service_notification_channel_name = 2131887916;

    public static final int sos_session_is_active = 2131887917;

    public static final int sos_session_is_paused = 2131887918;

    public static final int sos_session_is_paused_alt = 2131887919;

    public static final int sos_session_off_hold = 2131887920;

    public static final int sos_session_on_hold = 2131887921;

    public static final int sos_start_camera_share = 2131887922;

    public static final int sos_start_screen_share = 2131887923;

    public static final int sos_switch_camera_description = 2131887924;

    public static final int sos_title = 2131887925;

    public static final int sos_two_way_video_disabled = 2131887926;

    public static final int sos_ui_status_agent_video_muted = 2131887927;

    public static final int sos_ui_status_audio_muted = 2131887928;

    public static final int sos_ui_status_connecting = 2131887929;

    public static final int sos_ui_status_flashlight_on = 2131887930;

    public static final int sos_ui_status_initializing = 2131887931;

    public static final int sos_ui_status_masked_fields_exposed = 2131887932;

    public static final int sos_ui_status_network_poor = 2131887933;

    public static final int sos_ui_status_network_test = 2131887934;

    public static final int sos_ui_status_queued = 2131887935;

    public static final int sos_ui_status_screen_sharing_disabled = 2131887936;

    public static final int sos_ui_status_session_recording = 2131887937;

    public static final int sos_unexpected_camera_error = 2131887938;

    public static final int sos_video_agent_paused_header = 2131887939;

    public static final int sos_video_agent_paused_info = 2131887940;

    public static final int sos_video_back_to_app_label = 2131887941;

    public static final int sos_video_end_label = 2131887942;

    public static final int sos_video_expand_agent_video = 2131887943;

    public static final int sos_video_expand_camera_video = 2131887944;

    public static final int sos_video_gesture_info_camera_swap = 2131887945;

    public static final int sos_video_gesture_info_dismiss = 2131887946;

    public static final int sos_video_gesture_info_flashlight = 2131887947;

    public static final int sos_video_mute_label = 2131887948;

    public static final int sos_video_pause_label = 2131887949;

    public static final int sos_video_resume_label = 2131887950;

    public static final int sos_video_session_paused_header = 2131887951;

    public static final int sos_video_session_paused_info = 2131887952;

    public static final int sos_video_tip_icon_content_description = 2131887953;

    public static final int sos_video_unmute_label = 2131887954;

    public static final int sos_waiting_for_agent = 2131887955;

    public static final int sos_waiting_for_reconnect = 2131887956;

    /**
     * The identifier is spelled lable. References must use that exact spelling.
     */
    public static final int ss_challengeinfo_lable = 2131887958;

    public static final int status_bar_notification_info_overflow = 2131887970;

    /**
     * The double underscore is part of the identifier. A single-underscore spelling refers to no
     * field here.
     */
    public static final int swrve__indexTag = 2131887979;

    /**
     * The three tab_ fields hold 2131887981 through 2131887983, one apart.
     */
    public static final int tab_account = 2131887981;

    public static final int tab_home = 2131887982;

    public static final int tab_shop = 2131887983;

    public static final int textview = 2131887996;

    public static final int toolbar_title = 2131888008;

    public static final int verify = 2131888028;

    /**
     * This field holds the largest value, 2131888029. That leaves 15595618 below Integer.MAX_VALUE
     * (2147483647) before an int literal would no longer compile.
     */
    public static final int verify_by_phone = 2131888029;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Each assignment is a plain int store, and none reads another blank final, so their order
        // here does not change any result. The block must assign each of the eleven blank finals
        // exactly once: removing a line or repeating one makes compilation fail.
        billing_summary_address_formatter = 2131886281;
        // The value 2131886858 is above fingerprint_not_recognized's 2131886845, which matches
        // where this field is declared.
        general_email_not_entered_message = 2131886858;
        // Together with the next four lines, this fills the general_payment_ blank finals with
        // 2131886867, 2131886869, 2131886870, 2131886872 and 2131886875. These values sit around
        // the literal 2131886873 declared among them.
        general_payment_method_credit_card_formatter = 2131886867;
        general_payment_method_paypal_formatter = 2131886869;
        general_payment_method_paypal_noemail = 2131886870;
        general_payment_method_venmo_formatter = 2131886872;
        general_payment_text_credit_card_formatter = 2131886875;
        // The value 2131886880 places this field just below generic_error_no_device_credential's
        // 2131886881, which keeps the order unbroken.
        general_temporarily_unavailable_message = 2131886880;
        // The value 2131887383 falls between payment_security (2131887259) and
        // pre_chat_banner_text (2131887565), which matches the field's declared position.
        phone_number_format = 2131887383;
        // The value 2131887574 falls between pre_chat_toolbar_title (2131887569) and processing
        // (2131887579).
        print_label_pdf_extension = 2131887574;
        // This is the last blank final. After this line runs, every field in the class holds its
        // final value.
        registration_email_error = 2131887641;
    }
}
