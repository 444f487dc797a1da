/*
 * Enumerates fifteen feature toggle keys. Their ordinals follow declaration order, so inserting or
 * reordering constants changes any ordinal that is stored or compared.
 */
package com.mirodor.flagship.core.appconfig.model;

public enum FeatureToggle {
    BillingAddressToggle,
    POBoxDeviceAddressToggle,
    SwapToggle,
    SearchToggle,
    ReferralToggle,
    PromotionsToggle,
    LiveAgentChatToggle,
    GlassboxToggle,
    AssurantToggle,
    AffirmToggle,
    ThreeDSToggle,
    AffirmDisabledStatesToggle,
    TrackStatusToggle,
    AppSwapToggle,
    CashPaymentToggle
}
