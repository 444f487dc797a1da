/*
 * Maps each analytics event constant to a fixed string label that getValue returns; the enum holds
 * no other state and has no behavior beyond that lookup.
 */
package com.mirodor.flagship.core.analytics.events;

public enum AnalyticsEvent {
    BillingSummaryTermsAndConditions("Confirm:Terms and Conditions"),
    PreactiveLandingInactiveMdn("InactiveNumber:Try Again"),
    PreactiveLandingInvalidAccountNumber("IncorrectAcctNumber:Try Again"),
    PreactiveLandingGeneralError("GenericError:Try Again"),
    FeedbackSend("Feedback:Send"),

    PreactiveLandingResendEmail("Account:GetGoing:ResendEmail"),
    PreactiveLandingChangeEmail("Account:GetGoing:ChangeEmailAddress"),
    PreactiveUpdateEmailHelp("Account:GetGoing:ChangeEmail:Help"),
    FAQGettingStarted("FAQ:GettingStarted"),
    FAQEarlyAccess("FAQ:EarlyAccess"),
    FAQPhoneCompatibility("FAQ:PhoneCompatibility"),
    FAQMyAccount("FAQ:MyAccount"),
    FAQChargesPayments("FAQ:ChargesPayments"),
    FAQNetworkCoverage("FAQ:NetworkCoverage"),
    FAQDoingGood("FAQ:DoingGood"),
    FAQShipping("FAQ:Shipping"),
    FAQGettingHelp("FAQ:GettingHelp"),
    FAQVoiceMail("FAQ:VoiceMail"),
    FAQOtherInformation("FAQ:OtherInformation"),
    FAQTroubleshooting("FAQ:Troubleshooting"),

    DeviceStrategyHelp("Android.Account Created Lets Get Started.Button.Help"),
    ServiceSignupLandingHelp("Android.Resume Screen.Button.Help"),
    DeviceNotCompatibleHelp("Android.BYOP Device Not Found.Button.Help"),

    ReferAFriendShare("Android.Refer A Friend.Button.Referral Share"),
    ReferAFriendViewStats("Android.Refer A Friend.Button.View Stats"),
    ReferAFriendTerms("Android.Refer A Friend.Button.Referral Terms"),

    PreActiveConfirmationSkip("Android.Pre Active Confirmation.Button.Referral Skip"),

    /**
     * The lone semicolon ends the constant list, so new constants go above it and each one needs a
     * trailing comma.
     */
    ;

    /**
     * Set once per constant in the constructor and final, so the label for a constant never
     * changes at runtime.
     */
    private final String value;

    AnalyticsEvent(String value) {
        this.value = value;
    }

    /**
     * Returns the label given in the constant's declaration; for example, FeedbackSend yields the
     * text Feedback:Send.
     */
    public final String getValue() {
        return value;
    }
}
