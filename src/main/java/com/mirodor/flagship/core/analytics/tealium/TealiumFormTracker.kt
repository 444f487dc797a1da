/*
 * Turns UI analytics events into Tealium tracking calls. A caller passes an EventType to
 * trackEvent. Form-field, link-click and toggle events are looked up in two fixed tables keyed by
 * screen class, view id and optional extras, while custom link clicks and error events build their
 * own resolved form. The resolved event passes through withFallback, which swaps placeholder
 * labels for the empty variants, and the EventPropertiesBuilder then turns it into the property
 * map sent to the Tealium instance named "main". An event with no table entry throws, and an event
 * whose property map is empty is logged and dropped.
 */
package com.mirodor.flagship.core.analytics.tealium

import android.content.res.Resources

import com.tealium.library.Tealium
import com.mirodor.flagship.activation.ui.ActivationCompleteActivity
import com.mirodor.flagship.activation.ui.ActivationConfirmationActivity
import com.mirodor.flagship.activation.ui.PreActiveNotificationOptionActivity
import com.mirodor.flagship.activation.ui.PreActiveWelcomeActivity
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.care.ui.PostFeedbackActivity
import com.mirodor.flagship.core.analytics2.EventFlagMapping
import com.mirodor.flagship.core.analytics2.EventPropertiesBuilder
import com.mirodor.flagship.core.analytics.events.EventExtras
import com.mirodor.flagship.core.analytics.events.EventType
import com.mirodor.flagship.core.analytics.events.EventType.ErrorEvent
import com.mirodor.flagship.core.analytics.events.EventType.FormFieldEvent
import com.mirodor.flagship.core.analytics.events.EventType.LinkClickCustomEvent
import com.mirodor.flagship.core.analytics.events.EventType.LinkClickEvent
import com.mirodor.flagship.core.analytics.events.EventType.ToggleClickEvent
import com.mirodor.flagship.core.analytics.events.ResolvedEventType
import com.mirodor.flagship.core.analytics.events.SignupAction
import com.mirodor.flagship.core.util.getResourceName
import com.mirodor.flagship.fingerprintauth.ui.FingerprintAuthPasswordActivity
import com.mirodor.flagship.fingerprintauth.ui.FingerprintAuthTermsActivity
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity
import com.mirodor.flagship.registration.ui.RegistrationConfirmationActivity
import com.mirodor.flagship.registration.ui.RegistrationEmailActivity
import com.mirodor.flagship.registration.ui.RegistrationNameActivity
import com.mirodor.flagship.registration.ui.RegistrationPasswordActivity
import com.mirodor.flagship.servicesignup.general.model.NumberPortType
import com.mirodor.flagship.servicesignup.general.ui.BillingSummaryActivity
import com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityCheckCarrierPickerActivity
import com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityCheckModelPickerActivity
import com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityCheckPlatformActivity
import com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityCheckUnlockedQuestionActivity
import com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityInitCheckActivity
import com.mirodor.flagship.servicesignup.general.ui.DeviceNotCompatibleActivity
import com.mirodor.flagship.servicesignup.general.ui.DeviceStrategyActivity
import com.mirodor.flagship.servicesignup.general.ui.ImeiCompleteActivity
import com.mirodor.flagship.servicesignup.general.ui.ImeiEntryActivity
import com.mirodor.flagship.servicesignup.general.ui.NumberStrategyActivity
import com.mirodor.flagship.servicesignup.general.ui.ServiceSignupCompleteActivity
import com.mirodor.flagship.servicesignup.general.ui.ServiceSignupLandingActivity
import com.mirodor.flagship.servicesignup.general.ui.SetupPaymentActivity
import com.mirodor.flagship.servicesignup.newnumber.ui.NewNumberConfirmationActivity
import com.mirodor.flagship.servicesignup.newnumber.ui.ZipCodeEntryActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.DeviceUnlockedQuestionActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.PortAccountNumberEntryActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.PortCarrierPickerActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.PortConfirmationActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberActiveQuestionActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberEntryActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberErrorActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberInactiveResponseActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.PortOverviewActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.PortPinNumberEntryActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.PortZipCodeEntryActivity
import com.mirodor.flagship.signin.SignInActivity
import com.yahoo.harmony.R
import timber.log.Timber

/**
 * Holds no mutable state; both lookup tables are built once per instance and only read afterwards.
 * The resources are used only to turn view ids into readable names for log lines and exception
 * messages. The builder decides which properties, if any, a resolved event yields.
 */
class TealiumFormTracker(
    private val resources: Resources,
    private val tealiumDataGenerator: EventPropertiesBuilder
) {

    /**
     * Placeholders for elements that are wired into the tables but have no agreed label yet. They
     * are kept as instances here so withFallback can recognise them by equality and replace them.
     */
    companion object {
        /**
         * Used for the referral code field on the registration confirmation screen, so that field
         * resolves without throwing even though it has no real label.
         */
        private val notYetImplementedFormField = ResolvedEventType.FormField("not_yet_implemented")
        /**
         * No entry in the link table below uses this placeholder, but withFallback still checks
         * for it, so adding one later needs no other change.
         */
        private val notYetImplementedLink = ResolvedEventType.LinkClick("not_yet_implemented")
    }

    /**
     * Lookup from a form field (screen class plus view id) to its tracking label. The lookup
     * depends on the equals and hashCode of FormFieldEvent, so an incoming event matches only if
     * its class and id equal a key built here. The same view id can appear under several screens
     * with different labels, for example emailAddressEdit gives "SignIn:Email Address" on the
     * sign-in screens and "AlmostThere:Email" on the registration confirmation screen. A field
     * that is missing here makes resolveEvent throw, so every tracked field must be added.
     */
    private val formFieldResolverMap: Map<FormFieldEvent, ResolvedEventType.FormField> = mapOf(
        FormFieldEvent(ProspectiveLandingActivity::class.java, R.id.emailAddressEdit) to ResolvedEventType.FormField("SignIn:Email Address"),
        FormFieldEvent(ProspectiveLandingActivity::class.java, R.id.passwordEdit) to ResolvedEventType.FormField("SignIn:Password"),
        FormFieldEvent(SignInActivity::class.java, R.id.emailAddressEdit) to ResolvedEventType.FormField("SignIn:Email Address"),
        FormFieldEvent(SignInActivity::class.java, R.id.passwordEdit) to ResolvedEventType.FormField("SignIn:Password"),

        FormFieldEvent(RegistrationEmailActivity::class.java, R.id.emailAddressEdit) to ResolvedEventType.FormField("Email:Email Address"),
        FormFieldEvent(RegistrationPasswordActivity::class.java, R.id.passwordEdit) to ResolvedEventType.FormField("Password:Create Password"),
        FormFieldEvent(RegistrationNameActivity::class.java, R.id.firstNameEdit) to ResolvedEventType.FormField("YourName:First"),
        FormFieldEvent(RegistrationNameActivity::class.java, R.id.lastNameEdit) to ResolvedEventType.FormField("YourName:Last"),
        FormFieldEvent(RegistrationConfirmationActivity::class.java, R.id.emailAddressEdit) to ResolvedEventType.FormField("AlmostThere:Email"),
        FormFieldEvent(RegistrationConfirmationActivity::class.java, R.id.firstNameEdit) to ResolvedEventType.FormField("AlmostThere:First Name"),
        FormFieldEvent(RegistrationConfirmationActivity::class.java, R.id.lastNameEdit) to ResolvedEventType.FormField("AlmostThere:Last Name"),

        FormFieldEvent(RegistrationConfirmationActivity::class.java, R.id.referralCodeEdit) to notYetImplementedFormField,

        FormFieldEvent(ImeiEntryActivity::class.java, R.id.imeiEdit) to ResolvedEventType.FormField("DeviceCheck:IMEI"),

        FormFieldEvent(PortNumberEntryActivity::class.java, R.id.phoneNumberEdit) to ResolvedEventType.FormField("Port:Phone Number"),
        FormFieldEvent(PortAccountNumberEntryActivity::class.java, R.id.accountNumberEdit) to ResolvedEventType.FormField("Port:AcctNumber"),
        FormFieldEvent(PortPinNumberEntryActivity::class.java, R.id.pinNumberEdit) to ResolvedEventType.FormField("Port:Password"),
        FormFieldEvent(PortZipCodeEntryActivity::class.java, R.id.zipCodeEdit) to ResolvedEventType.FormField("Port:ZipCode"),

        FormFieldEvent(ZipCodeEntryActivity::class.java, R.id.zipCodeEdit) to ResolvedEventType.FormField("NewNumber:ZipCode"),

        FormFieldEvent(PostFeedbackActivity::class.java, R.id.postFeedbackForm) to ResolvedEventType.FormField("Feedback:Feedback"),
        FormFieldEvent(FingerprintAuthPasswordActivity::class.java, R.id.fingerprintAuthPasswordEdit) to ResolvedEventType.FormField("FingerprintAuth:Password")
    )

    /**
     * Lookup from a clicked element to its link-click label, also used as the base label for
     * toggles. Some keys carry EventExtras, so one button can map to several labels: the
     * device-unlocked yes button gives "NewNumber:Unlocked:Yes" or "Port:Unlocked:Yes" depending
     * on the NumberPortType in the extras. Such keys match only events that carry equal extras,
     * and an event without extras does not match them. In mapOf a repeated key keeps its last
     * value, so a repeated pair with the same label changes nothing. A label may also carry an
     * EventFlagMapping, as the activate button does, which goes to the properties builder with the
     * rest of the resolved event.
     */
    private val linkClickResolverMap: Map<LinkClickEvent, ResolvedEventType.LinkClick> = mapOf(
        LinkClickEvent(ProspectiveLandingActivity::class.java, R.id.loginButton) to ResolvedEventType.LinkClick("SignIn:Go"),
        LinkClickEvent(ProspectiveLandingActivity::class.java, R.id.forgotPasswordButton) to ResolvedEventType.LinkClick("SignIn:Forgot Your Password"),
        LinkClickEvent(SignInActivity::class.java, R.id.forgotPasswordTextButton) to ResolvedEventType.LinkClick("SignIn:Forgot Your Password"),
        LinkClickEvent(ProspectiveLandingActivity::class.java, R.id.registerByEmail) to ResolvedEventType.LinkClick("SignUp:Use Email"),

        LinkClickEvent(RegistrationConfirmationActivity::class.java, R.id.continuecta) to ResolvedEventType.LinkClick("AlmostThere:Create Account"),
        LinkClickEvent(ImeiEntryActivity::class.java, R.id.findDeviceIdLink) to ResolvedEventType.LinkClick("DeviceCheck:Find Your Device ID"),

        LinkClickEvent(BillingSummaryActivity::class.java, R.id.modifyShippingAddressButton) to ResolvedEventType.LinkClick("Confirm:Shipping Address"),
        LinkClickEvent(BillingSummaryActivity::class.java, R.id.modifyServiceAddressButton) to ResolvedEventType.LinkClick("Confirm:Service Address"),
        LinkClickEvent(BillingSummaryActivity::class.java, R.id.modifyPaymentMethodButton) to ResolvedEventType.LinkClick("Confirm:Payment Method"),
        LinkClickEvent(BillingSummaryActivity::class.java, R.id.completeButton) to ResolvedEventType.LinkClick("Confirm:Complete"),
        LinkClickEvent(BillingSummaryActivity::class.java, R.id.autopayWidget) to ResolvedEventType.LinkClick("Confirm:Autopay"),
        LinkClickEvent(BillingSummaryActivity::class.java, R.id.termsAndConditionsToggle) to ResolvedEventType.LinkClick("Confirm:I Agree to Ts and Cs"),

        LinkClickEvent(NumberStrategyActivity::class.java, R.id.portNumberButton) to ResolvedEventType.LinkClick("PhoneNumber:Keep The Number I Have"),
        LinkClickEvent(NumberStrategyActivity::class.java, R.id.newNumberButton) to ResolvedEventType.LinkClick("PhoneNumber:Pick a New Number"),

        LinkClickEvent(PortOverviewActivity::class.java, R.id.nextButton) to ResolvedEventType.LinkClick("Port:Get Started"),
        LinkClickEvent(PortNumberActiveQuestionActivity::class.java, R.id.yesButton) to ResolvedEventType.LinkClick("Port:Active:Yes"),
        LinkClickEvent(PortNumberActiveQuestionActivity::class.java, R.id.noButton) to ResolvedEventType.LinkClick("Port:Active:No"),

        LinkClickEvent(DeviceUnlockedQuestionActivity::class.java, R.id.yesButton, EventExtras(NumberPortType.NEW_NUMBER)) to ResolvedEventType.LinkClick("NewNumber:Unlocked:Yes"),
        LinkClickEvent(DeviceUnlockedQuestionActivity::class.java, R.id.yesButton, EventExtras(NumberPortType.PORT_NUMBER)) to ResolvedEventType.LinkClick("Port:Unlocked:Yes"),

        LinkClickEvent(DeviceUnlockedQuestionActivity::class.java, R.id.noButton, EventExtras(NumberPortType.NEW_NUMBER)) to ResolvedEventType.LinkClick("NewNumber:Unlocked:No"),
        LinkClickEvent(DeviceUnlockedQuestionActivity::class.java, R.id.noButton, EventExtras(NumberPortType.PORT_NUMBER)) to ResolvedEventType.LinkClick("Port:Unlocked:No"),

        LinkClickEvent(PortCarrierPickerActivity::class.java, R.id.bottomButton) to ResolvedEventType.LinkClick("Port:Carrier:Next"),

        LinkClickEvent(PortConfirmationActivity::class.java, R.id.nextButton) to ResolvedEventType.LinkClick("Port:Requested:Continue"),

        LinkClickEvent(NewNumberConfirmationActivity::class.java, R.id.confirmNumberButton) to ResolvedEventType.LinkClick("NewNumber:Confirm:Go"),

        LinkClickEvent(SetupPaymentActivity::class.java, R.id.setupPaymentButton) to ResolvedEventType.LinkClick("Payment:Set Up Payment"),

        LinkClickEvent(ServiceSignupCompleteActivity::class.java, R.id.nextButton) to ResolvedEventType.LinkClick("Welcome:Lets Do It"),

        LinkClickEvent(PortNumberInactiveResponseActivity::class.java, R.id.selectNewNumberButton) to ResolvedEventType.LinkClick("InactiveNumber:Select a New Number"),

        LinkClickEvent(PortNumberErrorActivity::class.java, R.id.yesButton) to ResolvedEventType.LinkClick("IneligibleNumber:New Number:Yes"),
        LinkClickEvent(PortNumberErrorActivity::class.java, R.id.noButton) to ResolvedEventType.LinkClick("IneligibleNumber:New Number:No"),

        LinkClickEvent(ActivationConfirmationActivity::class.java, R.id.activateButton) to ResolvedEventType.LinkClick("Account:Confirm:Activate", EventFlagMapping.ACTIVATE_ACCOUNT),
        LinkClickEvent(ActivationCompleteActivity::class.java, R.id.goButton) to ResolvedEventType.LinkClick("Account:Complete:Go"),
        LinkClickEvent(CareOverviewActivity::class.java, R.id.liveChatLayout) to ResolvedEventType.LinkClick("Help:LiveChat"),
        LinkClickEvent(CareOverviewActivity::class.java, R.id.faqLayout) to ResolvedEventType.LinkClick("Help:FAQ"),
        LinkClickEvent(CareOverviewActivity::class.java, R.id.feedbackLayout) to ResolvedEventType.LinkClick("Help:Feedback"),
        LinkClickEvent(CareOverviewActivity::class.java, R.id.twitterButton) to ResolvedEventType.LinkClick("Help:Twitter"),
        LinkClickEvent(CareOverviewActivity::class.java, R.id.instagramButton) to ResolvedEventType.LinkClick("Help:Instagram"),
        LinkClickEvent(CareOverviewActivity::class.java, R.id.facebookButton) to ResolvedEventType.LinkClick("Help:Facebook"),
        LinkClickEvent(CareOverviewActivity::class.java, R.id.aboutButton) to ResolvedEventType.LinkClick("Help:AboutTheApp"),
        LinkClickEvent(NewNumberConfirmationActivity::class.java, R.id.confirmNumberButton) to ResolvedEventType.LinkClick("NewNumber:Confirm:Go"),

        LinkClickEvent(ServiceSignupLandingActivity::class.java, R.id.resumeButton, EventExtras(uniqueIdentifier = SignupAction.DevicePurchaseContinue)) to ResolvedEventType.LinkClick("Android.Resume Screen.Button.Device Sales Continue"),
        LinkClickEvent(ServiceSignupLandingActivity::class.java, R.id.resumeButton, EventExtras(uniqueIdentifier = SignupAction.Resume)) to ResolvedEventType.LinkClick("Android.Resume Screen.Button.Resume"),
        LinkClickEvent(ServiceSignupLandingActivity::class.java, R.id.resumeButton, EventExtras(uniqueIdentifier = SignupAction.ByodContinue)) to ResolvedEventType.LinkClick("Android.Resume Screen.Button.BYOP Continue"),
        LinkClickEvent(ServiceSignupLandingActivity::class.java, R.id.resumeButton, EventExtras(uniqueIdentifier = SignupAction.ByodSwitch)) to ResolvedEventType.LinkClick("Android.Resume Screen.Button.BYOP Continue"),

        LinkClickEvent(ImeiCompleteActivity::class.java, R.id.goButton) to ResolvedEventType.LinkClick("Android.Compatibility Success.Button.Continue"),

        LinkClickEvent(DeviceNotCompatibleActivity::class.java, R.id.buyNewPhonesButton) to ResolvedEventType.LinkClick("Android.BYOP Device Not Found.Button.Device Sales Browse Phones"),

        LinkClickEvent(DeviceStrategyActivity::class.java, R.id.newDeviceButton) to ResolvedEventType.LinkClick("Android.Account Created Lets Get Started.Button.Device Sales Browse New"),
        LinkClickEvent(DeviceStrategyActivity::class.java, R.id.byodDeviceButton) to ResolvedEventType.LinkClick("Android.Account Created Lets Get Started.Button.BYOP Bring Your Own"),

        LinkClickEvent(DeviceCompatibilityInitCheckActivity::class.java, R.id.appleButton) to ResolvedEventType.LinkClick("Android.Compatibility Check.Button.Apple"),
        LinkClickEvent(DeviceCompatibilityInitCheckActivity::class.java, R.id.androidButton) to ResolvedEventType.LinkClick("Android.Compatibility Check.Button.Android"),
        LinkClickEvent(DeviceCompatibilityInitCheckActivity::class.java, R.id.skipButton) to ResolvedEventType.LinkClick("Android.Compatibility Check.Button.Skip"),

        LinkClickEvent(DeviceCompatibilityCheckPlatformActivity::class.java, R.id.iosButton) to ResolvedEventType.LinkClick("Android.Compatibility Phone.Button.iPhone"),
        LinkClickEvent(DeviceCompatibilityCheckPlatformActivity::class.java, R.id.androidButton) to ResolvedEventType.LinkClick("Android.Compatibility Phone.Button.Android"),
        LinkClickEvent(DeviceCompatibilityCheckPlatformActivity::class.java, R.id.bottomButton) to ResolvedEventType.LinkClick("Android.Compatibility Phone.Button.Next"),

        LinkClickEvent(DeviceCompatibilityCheckModelPickerActivity::class.java, R.id.bottomButton) to ResolvedEventType.LinkClick("Android.Compatibility Model.Button.Next"),

        LinkClickEvent(DeviceCompatibilityCheckCarrierPickerActivity::class.java, R.id.bottomButton) to ResolvedEventType.LinkClick("Android.Current Carrier.Button.Next"),

        LinkClickEvent(DeviceCompatibilityCheckUnlockedQuestionActivity::class.java, R.id.yesButton) to ResolvedEventType.LinkClick("Android.Compatibility Phone Unlocked.Button.Yes"),
        LinkClickEvent(DeviceCompatibilityCheckUnlockedQuestionActivity::class.java, R.id.noButton) to ResolvedEventType.LinkClick("Android.Compatibility Phone Unlocked.Button.No"),
        LinkClickEvent(DeviceCompatibilityCheckUnlockedQuestionActivity::class.java, R.id.descriptionText) to ResolvedEventType.LinkClick("Android.Compatibility Phone Unlocked.Button.Unknown"),

        // SignUp to FingerPrintAuth

        LinkClickEvent(PreActiveWelcomeActivity::class.java, R.id.continueToSetupButton) to ResolvedEventType.LinkClick("FingerprintAuthSetup:Yes"),
        LinkClickEvent(PreActiveWelcomeActivity::class.java, R.id.setupLaterButton) to ResolvedEventType.LinkClick("FingerprintAuthSetup:No"),

        LinkClickEvent(FingerprintAuthTermsActivity::class.java, R.id.setupFingerprintAuthButton) to ResolvedEventType.LinkClick("FingerprintAuthTerms:Yes"),
        LinkClickEvent(FingerprintAuthTermsActivity::class.java, R.id.setupLaterButton) to ResolvedEventType.LinkClick("FingerprintAuthTerms:No"),

        // Pre Active Notification

        LinkClickEvent(PreActiveNotificationOptionActivity::class.java, R.id.continueToSetupNotificationButton) to ResolvedEventType.LinkClick("notificationSetup:Yes"),
        LinkClickEvent(PreActiveNotificationOptionActivity::class.java, R.id.setupNotificationLaterButton) to ResolvedEventType.LinkClick("notificationSetup:No")
    )

    /**
     * Single entry point for tracking. The order is: drop empty errors, resolve the event (which
     * can throw), apply placeholder fallbacks, build properties, drop the event if there is
     * nothing to send, then hand it to Tealium.
     */
    fun trackEvent(eventType: EventType) {
        // An error with both message and code blank (empty or whitespace only) carries nothing to
        // report, so it is dropped before any lookup. An error with either field set goes on as
        // normal.
        if (eventType is ErrorEvent && eventType.message.isBlank() && eventType.code.isBlank()) {
            Timber.d("[trackEvent] dropping error event with empty message and code")
            return
        }

        // Logged before resolution, so the raw event appears in the log even when resolveEvent
        // then throws for a missing table entry.
        Timber.i("[trackEvent] eventType=$eventType")

        // The tracker is looked up by name on every call; a null result is tolerated below, so
        // tracking silently does nothing until that instance exists.
        val tracker = Tealium.getInstance("main")
        // Any IllegalStateException from resolveEvent is not caught here and reaches the caller.
        // withFallback only rewrites the two placeholder labels and passes every other result
        // through unchanged.
        val event = resolveEvent(eventType).withFallback()

        // The property map is what actually reaches Tealium; the resolved label and any flag
        // mapping travel inside it, not as the event name.
        val map = tealiumDataGenerator.buildEventProperties(event)
        // An empty map means the builder found nothing worth sending, for example for a
        // placeholder turned into an empty variant. The event is skipped rather than sent without
        // properties.
        if (map.isEmpty()) {
            // isUntrackable is evaluated only for this log line, to tell a placeholder-driven drop
            // apart from any other empty result.
            Timber.d(
                "[trackEvent] dropping event as there are no values to send - untrackable=${event.isUntrackable()} - eventType=$eventType"
            )
            // Returning here means Tealium is never called for this event.
            return
        }
        // describeEvent gives a screen and element label only for form-field, link-click and
        // toggle events; custom link clicks and errors return null and get the shorter log line.
        if (eventType.describeEvent() == null) {
            // The full map is logged at debug level so the exact payload for each event can be
            // checked in the log.
            Timber.d(
                "[trackEvent] '${eventType.eventName}' full event tracking map=$map"
            )
        } else {
            // Adds the screen and element label, for example "ImeiEntryActivity - imeiEdit", so
            // the log shows which view produced the event.
            Timber.d(
                "[trackEvent] '${eventType.eventName}' (${eventType.describeEvent()}) full event tracking map=$map"
            )
        }

        // The event name sent comes from the original event type, not from the resolved label. If
        // the named instance is missing, the safe call skips tracking without error.
        tracker?.trackEvent(eventType.eventName, map)
    }

    /**
     * Maps each event kind to a ResolvedEventType. Table-backed kinds throw with a readable screen
     * and element label when no entry exists, so an unmapped view fails loudly rather than sending
     * a wrong label.
     */
    private fun resolveEvent(eventType: EventType): ResolvedEventType {
        // The when has no else branch, so it covers every EventType kind shown here. Adding a new
        // kind makes this expression fail to compile until a branch is added.
        return when (eventType) {
            is FormFieldEvent -> formFieldResolverMap[eventType] ?: throw IllegalStateException("FormField '$eventType' (${eventType.describeEvent()}) missing from the internal formFieldResolverMap! It is required")
            is LinkClickEvent -> linkClickResolverMap[eventType] ?: throw IllegalStateException("LinkClick '$eventType' (${eventType.describeEvent()}) missing from the internal linkClickResolverMap! It is required")
            // handle toggles here as they are just link clicks with toggle values
            is ToggleClickEvent -> linkClickResolverMap[eventType.linkClick]?.copy(name = "${linkClickResolverMap[eventType.linkClick]!!.name}:${eventType.value()}") ?: throw IllegalStateException("ToggleClick '$eventType' (${eventType.describeEvent()}) missing from the internal linkClickResolverMap! It is required")
            is LinkClickCustomEvent -> ResolvedEventType.LinkClick(name = eventType.customClickEvent.value)
            is ErrorEvent -> eventType.toResolvedEvent()
        }
    }

    /**
     * Builds the readable screen and element label used in logs and exception messages. A toggle
     * is described by its underlying link click, because that is the key it is looked up by.
     */
    private fun EventType.describeEvent(): ElementLabel? {
        // Only the view-based kinds have a class and resource id to describe; every other kind
        // yields null.
        return when (this) {
            is FormFieldEvent -> ElementLabel(this.clazz.simpleName, getResourceName(this.resId, resources))
            is LinkClickEvent -> ElementLabel(this.clazz.simpleName, getResourceName(this.resId, resources))
            is ToggleClickEvent -> ElementLabel(this.linkClick.clazz.simpleName, getResourceName(this.linkClick.resId, resources))
            else -> null
        }
    }

    /**
     * Suffix added to a toggle's base label. For example, a toggled terms switch on the billing
     * summary screen becomes "Confirm:I Agree to Ts and Cs:Yes", and the same switch turned off
     * becomes "...:No".
     */
    private fun ToggleClickEvent.value() = if (this.toggled) "Yes" else "No"

    /**
     * Replaces the placeholder labels with the shared empty variants, so the builder sees a form
     * it can recognise. Any other resolved event is returned as is.
     */
    private fun ResolvedEventType.withFallback(): ResolvedEventType {
        // The branches compare with equals against the companion instances, so a resolved event
        // equal to a placeholder is replaced even if it is a different object.
        return when (this) {
            // Reached for the referral code field, the only form-field entry that uses the
            // placeholder.
            notYetImplementedFormField -> ResolvedEventType.emptyFormField
            // Kept for link clicks that use the placeholder; no link-click entry in the table
            // currently does.
            notYetImplementedLink -> ResolvedEventType.emptyLinkClick
            else -> this
        }
    }

    /**
     * True only for the two empty variants that withFallback produces. It is used solely to
     * explain dropped events in the debug log and does not itself stop tracking.
     */
    private fun ResolvedEventType.isUntrackable(): Boolean {
        // Compared by equality, so any resolved event equal to an empty variant counts, not only
        // the ones withFallback returned.
        return this == ResolvedEventType.emptyFormField || this == ResolvedEventType.emptyLinkClick
    }

    /**
     * Combination of the class name and the resource Id name - the former needed to disambiguate the latter
     */
    private data class ElementLabel(private val clazzName: String, private val resIdName: String) {
        /**
         * Renders as "ClassName - resourceName", for example "PortNumberEntryActivity -
         * phoneNumberEdit". This string is what the log lines and exception messages show.
         */
        override fun toString(): String = "$clazzName - $resIdName"
    }
}
