/*
 * Lists each feature toggle with the config key it is stored under and its default value. The
 * companion map gathers every default by key.
 */
package com.mirodor.flagship.core.toggle

/**
 * defaultValue is typed Any, but every entry below supplies a Boolean.
 */
enum class FeatureToggle(val key: String, val defaultValue: Any) {

    /**
     * Each key is the string ToggleStore reads from SharedPreferences and Firebase Remote Config
     * for that toggle.
     */
    COMPATIBILITY_CHECK("toggle_feature_compatibility_check", true),
    COMPATIBILITY_CHECK_SKIP("toggle_feature_compat_skip", false),
    DEBUG_ACTIVATION("toggle_feature_debug_activation", false),
    DEVICE_PURCHASE("toggle_feature_device_purchase", true),
    NATIVE_SHOP_UPPER_FUNNEL("toggle_native_shop_upper_funnel", true),
    INSERT_FAKE_SIM("toggle_feature_insert_fake_sim", false),
    ONBOARDING("toggle_feature_onboarding", true),
    ORDER_HISTORY("toggle_feature_order_history", true),
    PREACTIVE_HOME("toggle_feature_preactive_home", true),
    GROUPS("toggle_feature_groups", true),
    REFERRALS("toggle_feature_referrals", true),
    SHOP("toggle_feature_shop", true),
    SALESFORCE_FAQ("toggle_feature_salesforce_faq", false),
    UI_VERSION2("toggle_feature_ui_version2", true),
    REFUND_STATEMENTS("toggle_feature_refund_statements", true),
    DEVICE_SW_CHECK_REQUIRED("toggle_feature_sw_check_required", false),
    DEVICE_SW_CHECK_COMPLETE("toggle_feature_sw_check_complete", false),
    HELP_CENTER("toggle_feature_help_center", true),
    ENABLE_GLASSBOX_SDK("toggle_feature_glassbox_sdk", true),
    DEVICE_UPGRADE("toggle_device_upgrade_feature", false),
    PORTING_OUT_PIN("toggle_porting_out_feature", false),
    ENABLE_DEFAULT_SHIPPING_ADDRESS("enable_default_shipping_address", false),
    DONOT_SELL_PERSONAL_INFO("toggle_feature_ui_donot_sell_pinfo", false),
    HIDE_EMAIL_VERIFICATION("toggle_feature_email_verified", true),
    SALESFORCE_CHAT("enable_android_live_agent_chat", false),
    TRACK_ORDER_STATUS("toggle_feature_track_orderstatus", false),
    ENABLE_CPNI("hideCPNINotice", true),
    ENABLE_DATA_AND_PRIVACY("hideDataAndPrivacyPortal", false),
    SOCIAL_SHARE("toggle_feature_socialshare", true),
    YAHOO_TAB("toggle_feature_yahoo_apps", false),
    YAHOO_SSO("toggle_feature_yahoo_sso", true),
    HIDE_ACTIVATION("toggle_feature_activation", true),
    HIDE_RESET_PASSWORD("hide_reset_password", true),
    MIN_VERSION_FIREBASE("toggle_feature_min_version_firebase", true),
    CASH_PAYMENT_FEATURE("toggle_feature_cash_payment" , false);

    companion object {
        /**
         * associateBy uses key as the map key and defaultValue as the value. Copying the result
         * into a HashMap gives a mutable map, and changes to it do not touch the enum entries.
         * Because associateBy keeps the last entry for a repeated key, each key must stay distinct
         * or an earlier default would be lost.
         */
        val modelMap: HashMap<String, Any> = HashMap(values()
                .associateBy(FeatureToggle::key) { it.defaultValue })
    }
}
