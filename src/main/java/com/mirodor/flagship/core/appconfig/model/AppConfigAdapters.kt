/*
 * Converts the Moshi-parsed AppConfigResponse into the ParentAppConfig the app uses. The
 * AppConfigDto becomes an AppConfig with its base paths keyed by AppConfigSection, and the two
 * toggle DTOs are merged into one FeatureToggle-to-String map. The class keeps no state between
 * calls.
 */
package com.mirodor.flagship.core.appconfig.model

import com.squareup.moshi.FromJson

class AppConfigAdapters {

    @FromJson
    fun deserializeToAppConfig(response: AppConfigResponse): ParentAppConfig {
        val config = response.appConfig.toAppConfig()
        return ParentAppConfig(
            appConfig = config,
            toggleConfig = mapToggles(response.toggles, response.appToggles),
        )
    }

    /**
     * The scalar fields are copied unchanged; only basePaths is reshaped, from a DTO with named
     * fields into a lookup map.
     */
    fun AppConfigDto.toAppConfig(): AppConfig {

        return AppConfig(
            authTokenTimeoutSeconds = authTokenTimeoutSeconds,
            mdnTimeoutSeconds = mdnTimeoutSeconds,
            orderTemplateId = orderTemplateId,
            basePaths = mapBasePaths(basePaths),
            carrierName = carrierName
        )
    }

    /**
     * A section missing from this list gets no entry, so a lookup of it returns null rather than a
     * path.
     */
    private fun mapBasePaths(dto: BasePathsDto): Map<AppConfigSection, String> {
        return mapOf(
            AppConfigSection.Account to dto.account,
            AppConfigSection.Auth to dto.auth,
            AppConfigSection.AppConfig to dto.appConfig,
            AppConfigSection.Cart to dto.cart,
            AppConfigSection.Faq to dto.faq,
            AppConfigSection.Feedbacks to dto.feedbacks,
            AppConfigSection.Inventory to dto.inventory,
            AppConfigSection.Payment to dto.payment,
            AppConfigSection.Places to dto.places,
            AppConfigSection.Port to dto.port,
            AppConfigSection.Products to dto.products,
            AppConfigSection.Referral to dto.referral,
            AppConfigSection.Device to dto.device,
            AppConfigSection.NativeApp to dto.nativeapp,
            AppConfigSection.Ship to dto.ship,
            AppConfigSection.group to dto.group,
            AppConfigSection.CashPayment to dto.cashpayment,
        )
    }

    /**
     * Toggle values stay as the raw strings from the DTO. AppSwapToggle is the only entry with a
     * fallback: if "apptoggles" was absent or its enableSwap is null, it becomes "N".
     */
    private fun mapToggles(toggles: TogglesDto, appToggles: AppTogglesDto?): Map<FeatureToggle, String> {
        return mapOf(
            FeatureToggle.BillingAddressToggle to toggles.restrictSameBillingShippingAddress,
            FeatureToggle.POBoxDeviceAddressToggle to toggles.restrictPOBoxAddressForDevice,
            FeatureToggle.SwapToggle to toggles.enableSwap,
            FeatureToggle.SearchToggle to toggles.enableSearch,
            FeatureToggle.PromotionsToggle to toggles.enablePromotions,
            FeatureToggle.LiveAgentChatToggle to toggles.enableLiveAgentChat,
            FeatureToggle.GlassboxToggle to toggles.enableGlassbox,
            FeatureToggle.AssurantToggle to toggles.enableAssurant,
            FeatureToggle.AffirmToggle to toggles.enableAffirm,
            FeatureToggle.ThreeDSToggle to toggles.enable3DS,
            FeatureToggle.AffirmDisabledStatesToggle to toggles.affirmDisabledStates,
            FeatureToggle.TrackStatusToggle to toggles.enableTrackstatus,
            FeatureToggle.CashPaymentToggle to toggles.enableCashPayment,
            FeatureToggle.AppSwapToggle to (appToggles?.enableSwap ?: "N")
        )
    }
}
