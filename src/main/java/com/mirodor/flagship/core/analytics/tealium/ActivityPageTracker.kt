/*
 * Turns activity screens into Tealium page-view calls. A caller passes an activity, with optional
 * extras and index, to trackActivityView. retrieveActivityPageData then finds the activity's
 * TealiumPageData in activityToPageDataMap, turns placeholder entries into the empty page data
 * through resolvePageData, and swaps a DynamicMdnFlow flow type for one built from the StateStore
 * settings. An empty result is only logged. Any other result goes to trackView, which builds the
 * property map with EventPropertiesBuilder and sends it to the Tealium instance named "main".
 * trackThirdPartyActivityView skips the lookup and sends a ready-made PageEvent's page straight to
 * trackView.
 */
package com.mirodor.flagship.core.analytics.tealium

import android.app.Activity
import c.r.h.s.compat.device.StateStore
import com.tealium.library.Tealium
import com.mirodor.flagship.account.ui.CpniAgreementActivity
import com.mirodor.flagship.account.ui.CpniOptInActivity
import com.mirodor.flagship.account.ui.ServiceOptionsActivity
import com.mirodor.flagship.account.ui.SpreadTheWordActivity
import com.mirodor.flagship.activation.ui.ActivationCompleteActivity
import com.mirodor.flagship.activation.ui.ActivationConfirmationActivity
import com.mirodor.flagship.activation.ui.PreActiveNotificationOptionActivity
import com.mirodor.flagship.activation.ui.PreActiveWelcomeActivity
import com.mirodor.flagship.care.ui.AboutActivity
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.care.ui.DevOptionsActivity
import com.mirodor.flagship.care.ui.FaqQuestionsActivity
import com.mirodor.flagship.care.ui.FaqTopicsActivity
import com.mirodor.flagship.care.ui.PostFeedbackActivity
import com.mirodor.flagship.core.analytics2.EventFlagMapping
import com.mirodor.flagship.core.analytics2.EventPropertiesBuilder
import com.mirodor.flagship.core.analytics.events.EventExtras
import com.mirodor.flagship.core.analytics.events.LoginSource
import com.mirodor.flagship.core.analytics.events.MdnFlowType
import com.mirodor.flagship.core.analytics.events.NoAction
import com.mirodor.flagship.core.analytics.events.PageEvent
import com.mirodor.flagship.core.analytics.events.PageViewScreen
import com.mirodor.flagship.core.analytics.events.SignupType
import com.mirodor.flagship.core.analytics.events.TealiumPageData
import com.mirodor.flagship.core.analytics.events.toFlowType
import com.mirodor.flagship.core.template.ui.TemplateActivity
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.BaseViewModelActivity
import com.mirodor.flagship.core.ui.FlagshipActivity
import com.mirodor.flagship.core.ui.MainTabActivity
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.deeplink.ui.UriRouterActivity
import com.mirodor.flagship.fingerprintauth.ui.FingerprintAuthPasswordActivity
import com.mirodor.flagship.fingerprintauth.ui.FingerprintAuthTermsActivity
import com.mirodor.flagship.onboarding.NewOnboardingActivity
import com.mirodor.flagship.order.ui.OrderHistoryActivity
import com.mirodor.flagship.payment.ui.PaymentHistoryActivity
import com.mirodor.flagship.payment.ui.StatementActivity
import com.mirodor.flagship.payment.ui.StatementDetailsActivity
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity
import com.mirodor.flagship.registration.ui.RegistrationCompleteActivity
import com.mirodor.flagship.registration.ui.RegistrationConfirmationActivity
import com.mirodor.flagship.registration.ui.RegistrationEmailActivity
import com.mirodor.flagship.registration.ui.RegistrationNameActivity
import com.mirodor.flagship.registration.ui.RegistrationPasswordActivity
import com.mirodor.flagship.resetpassword.ui.ResetPasswordActivity
import com.mirodor.flagship.resetpassword.ui.ResetPasswordConfirmationActivity
import com.mirodor.flagship.salesforce.ui.SingleKnowledgeArticleActivity
import com.mirodor.flagship.servicesignup.general.model.NumberPortType
import com.mirodor.flagship.servicesignup.general.ui.AutopayTermsActivity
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
import com.mirodor.flagship.servicesignup.general.ui.ServiceAddressEntryActivity
import com.mirodor.flagship.servicesignup.general.ui.ServiceSignupCompleteActivity
import com.mirodor.flagship.servicesignup.general.ui.ServiceSignupLandingActivity
import com.mirodor.flagship.servicesignup.general.ui.SetupPaymentActivity
import com.mirodor.flagship.servicesignup.general.ui.ShippingAddressEntryActivity
import com.mirodor.flagship.servicesignup.general.ui.SingleFaqActivity
import com.mirodor.flagship.servicesignup.newnumber.ui.MdnExpiredActivity
import com.mirodor.flagship.servicesignup.newnumber.ui.NewNumberConfirmationActivity
import com.mirodor.flagship.servicesignup.newnumber.ui.NpaNxxPickerActivity
import com.mirodor.flagship.servicesignup.newnumber.ui.ZipCodeEntryActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.DeviceLockedResponseActivity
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
import com.mirodor.flagship.shop.OmniscriptWebViewActivity
import com.mirodor.flagship.signin.SignInActivity
import com.mirodor.flagship.splash.ui.SplashActivity
import timber.log.Timber

/**
 * Both collaborators are injected. The StateStore is read only when an entry declared with
 * DynamicMdnFlow is looked up, and the EventPropertiesBuilder turns each page data into the
 * property map sent with the view. After construction no field is reassigned, so every call reads
 * the same fixed map and the same three companion markers.
 */
class ActivityPageTracker(
    private val serviceSignupInfoSupplementRepository: StateStore,
    private val tealiumDataGenerator: EventPropertiesBuilder
) {

    /**
     * Returns the page data to track for activityClass, or throws. The steps run in this order:
     * look up the key built from the class and extras, reject the dynamic marker when no index was
     * given, collapse placeholders to the empty page data, then resolve the MDN flow type, then
     * log. An activity with no entry raises IllegalStateException, so a new activity with no map
     * entry makes trackActivityView throw for it. The key is built from the exact class passed in,
     * so a subclass does not pick up its parent's entry through this lookup.
     */
    private fun retrieveActivityPageData(
        activityClass: Class<*>,
        dynamicPageIndex: Int? = null,
        pageEventExtras: EventExtras? = null
    ) = (activityToPageDataMap[PageViewScreen(activityClass, pageEventExtras)]?.run {
        //check to see if this entry is using the 'dynamic' Page Id (which needs a page index integer)
        check(!(this == dynamicPageData && dynamicPageIndex == null)) {
            "'dynamicPageIndex' value is required for activity '${activityClass.name}'!"
        }
        // Runs only when the lookup found an entry. Placeholder entries are replaced here, so this
        // block yields either the mapped value or TealiumPageData.emptyPageData. The elvis branch
        // below fires only when the map returned null for the key.
        resolvePageData(this)
    //an entry must exist in the activityToPageDataMap for the activity class
    } ?: throw IllegalStateException("Activity '${activityClass.name}' missing from the internal activityToPageDataMap! It is required"))
        .let { notImplementedPageData ->
            when (notImplementedPageData.flowType) {
                // Entries declared with DynamicMdnFlow, such as SetupPaymentActivity and
                // ServiceSignupCompleteActivity, do not fix their flow in the map. Their real flow
                // type is decided on each call from the stored settings.
                MdnFlowType.DynamicMdnFlow -> {
                    // Read on every lookup rather than cached, so a change to the stored MDN flow
                    // setting shows up on the next tracked view of these screens.
                    val settings = serviceSignupInfoSupplementRepository.getSettings().mdnFlow
                    // copy keeps the page name, login source, signup type and flags, and replaces
                    // only flowType. For example, ServiceSignupCompleteActivity keeps
                    // 'SignUp/Welcome' and EventFlagMapping.SERVICE_SIGN_UP_COMPLETE but reports
                    // whatever toFlowType returns for the stored setting. The value held in the
                    // map is left as it was.
                    notImplementedPageData.copy(flowType = settings.toFlowType())
                }
                else -> {
                    // Any other flow type, such as SingleLine, NewNumber or PortNumber, passes
                    // through exactly as declared in the map.
                    notImplementedPageData
                }
            }
        }.apply {
            // Logs the final page data, after placeholder and flow resolution, together with the
            // class and index. This is the value trackActivityView then compares against the empty
            // page data.
            Timber.d("[retrieveActivityPageData] pageData=$this - activityClass=$activityClass - dynamicPageIndex=$dynamicPageIndex")
        }

    /**
     * Sends one page view. pageData.pageName becomes the Tealium view name and the builder's
     * output becomes the data map. The activity argument only changes the debug log line, so
     * third-party and activity views reach Tealium in the same form.
     */
    private fun trackView(pageData: TealiumPageData, pageEventExtras: EventExtras?, activity: Activity? = null) {

        // Fetched by name on every call instead of being held in a field. If no Tealium instance
        // named "main" exists yet, getInstance returns null and the safe call below drops the view
        // without an error.
        val tealium = Tealium.getInstance("main")
        // Built before the null check on the instance, so the properties are computed and logged
        // even when nothing ends up being sent.
        val customPageData = tealiumDataGenerator.buildPageProperties(pageData)

        // Third-party views pass no activity, so they take the short log form without an activity
        // class name.
        if (activity == null) Timber.d("[trackView] '${pageData.pageName}' full page tracking map=$customPageData")
        else Timber.d("[trackView] '${pageData.pageName}' (${activity::class.java.simpleName}) full page tracking map=$customPageData")

        // The safe call means a missing instance skips the send silently. Nothing here retries or
        // queues the view.
        tealium?.trackView(pageData.pageName, customPageData)
    }

    /**
     * Tracks a view described by an already built PageEvent, for screens that have no entry in the
     * activity map. It skips the lookup, the dynamic-index check, the placeholder collapse and the
     * flow resolution, so the page data is sent as given. It is sent even if it equals the empty
     * page data, since no empty check is made on this path.
     */
    fun trackThirdPartyActivityView(
        thirdPartyActivityView: PageEvent
    ) {
        // Logs the whole PageEvent, not only the page data that gets sent.
        Timber.d("[trackThirdPartyActivityView] thirdPartyActivityView=$thirdPartyActivityView")
        // Passes no activity and no extras, so trackView logs the short form.
        trackView(pageData = thirdPartyActivityView.page, pageEventExtras = null, activity = null)
    }

    /**
     * Public entry point for activity screens. pageEventExtras selects between entries for the
     * same activity. For example, DeviceUnlockedQuestionActivity with EventExtras(flow =
     * NumberPortType.PORT_NUMBER) resolves to 'SignUp/PhoneNumber/Port/Unlocked' with the
     * PortNumber flow, and NEW_NUMBER resolves to the NewNumber page. dynamicPageIndex must be
     * non-null only for entries equal to the dynamic marker.
     */
    fun trackActivityView(
        activity: Activity,
        dynamicPageIndex: Int? = null,
        pageEventExtras: EventExtras? = null
    ) {
        // Exceptions from the lookup, a missing entry or a missing dynamic index, are not caught
        // here and reach the caller.
        retrieveActivityPageData(
            activityClass = activity::class.java,
            dynamicPageIndex = dynamicPageIndex,
            pageEventExtras = pageEventExtras
        ).also { pageData ->
            if (pageData == TealiumPageData.emptyPageData) {
                // Placeholder entries stop here: the screen is logged at debug level and nothing
                // is sent to Tealium. The comparison uses equals, so any page data equal to
                // emptyPageData is skipped.
                Timber.d("[trackView] empty page data for ${activity::class.java.simpleName} - not tracking page view")
            } else trackView(
                pageData = pageData,
                pageEventExtras = pageEventExtras,
                activity = activity
            )
        }
    }

    // not-yet-implemented and unused pages resolve to the empty page data, which is not tracked
    private fun resolvePageData(pageData: TealiumPageData) = when (pageData) {
        // Matching uses equals, so it depends on TealiumPageData's equality and not on the entry
        // being the very same object as the companion value.
        notYetImplementedPageData -> TealiumPageData.emptyPageData
        // The two markers differ only in pageName, and both give the same result here. The dynamic
        // marker is not handled in this when, so it passes through as itself.
        unusedPageData -> TealiumPageData.emptyPageData
        else -> pageData
    }

    /**
     * Each key pairs an activity class with optional extras. A key built from the class alone is
     * that activity's default entry. Keyed variants override it, for example
     * DeviceStrategyActivity with EventExtras(uniqueIdentifier = NoAction.instance) gives
     * 'Android.Account Created You Did It' instead of 'Android.Account Created Lets Get Started'.
     * Each value is either real page data or one of the companion markers. The map is declared
     * after the methods but is built during construction, so it is ready before any public method
     * can run.
     */
    private val activityToPageDataMap = mapOf(
        PageViewScreen(RegistrationCompleteActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(AboutActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(ActivationCompleteActivity::class.java) to TealiumPageData(
            "Account/Complete",
            LoginSource.Account
        ),
        PageViewScreen(ActivationConfirmationActivity::class.java) to TealiumPageData(
            "Account/Confirm",
            LoginSource.Account
        ),
        PageViewScreen(AutopayTermsActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(BaseActivity::class.java) to unusedPageData,
        PageViewScreen(BillingSummaryActivity::class.java) to TealiumPageData(
            "SignUp/Confirm",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.SingleLine
        ),
        PageViewScreen(CareOverviewActivity::class.java) to TealiumPageData(
            "Help",
            LoginSource.Login
        ),
        PageViewScreen(BaseViewModelActivity::class.java) to unusedPageData,
        PageViewScreen(CpniAgreementActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(CpniOptInActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(DeviceLockedResponseActivity::class.java) to TealiumPageData(
            "SignUp/PhoneNumber/Port/Unlocked/UnlockYourPhone",
            LoginSource.Login
        ),
        PageViewScreen(DeviceNotCompatibleActivity::class.java) to TealiumPageData(
            "Android.BYOP Device Not Found",
            LoginSource.Login
        ),
        PageViewScreen(DeviceStrategyActivity::class.java) to TealiumPageData(
            "Android.Account Created Lets Get Started",
            LoginSource.Checkout
        ),
        PageViewScreen(
            DeviceStrategyActivity::class.java,
            EventExtras(uniqueIdentifier = NoAction.instance)
        ) to TealiumPageData("Android.Account Created You Did It", LoginSource.Checkout),
        PageViewScreen(
            DeviceUnlockedQuestionActivity::class.java,
            EventExtras(flow = NumberPortType.NEW_NUMBER)
        ) to TealiumPageData(
            "SignUp/PhoneNumber/NewNumber/Unlocked",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.NewNumber
        ),
        PageViewScreen(
            DeviceUnlockedQuestionActivity::class.java,
            EventExtras(flow = NumberPortType.PORT_NUMBER)
        ) to TealiumPageData(
            "SignUp/PhoneNumber/Port/Unlocked",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.PortNumber
        ),
        PageViewScreen(DevOptionsActivity::class.java) to unusedPageData,
        PageViewScreen(FaqQuestionsActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(FaqTopicsActivity::class.java) to TealiumPageData(
            "Help/FAQTopics",
            LoginSource.Login
        ),
        PageViewScreen(SingleFaqActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(ImeiEntryActivity::class.java) to TealiumPageData(
            "SignUp/Device Check",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.SingleLine
        ),
        PageViewScreen(DeviceCompatibilityInitCheckActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(DeviceCompatibilityCheckPlatformActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(DeviceCompatibilityCheckModelPickerActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(DeviceCompatibilityCheckCarrierPickerActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(DeviceCompatibilityCheckUnlockedQuestionActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(AutopayTermsActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(MdnExpiredActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(NewNumberConfirmationActivity::class.java) to TealiumPageData(
            "SignUp/PhoneNumber/NewNumber/Confirm",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.NewNumber
        ),
        PageViewScreen(NpaNxxPickerActivity::class.java) to TealiumPageData(
            "SignUp/PhoneNumber/NewNumber/NPANXX",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.NewNumber
        ),
        PageViewScreen(NumberStrategyActivity::class.java) to TealiumPageData(
            "SignUp/PhoneNumber",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.SingleLine
        ),
        PageViewScreen(OmniscriptWebViewActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(PaymentHistoryActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(PortAccountNumberEntryActivity::class.java) to TealiumPageData(
            "SignUp/PhoneNumber/Port/AcctNumber",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.PortNumber
        ),
        PageViewScreen(PortCarrierPickerActivity::class.java) to TealiumPageData(
            "SignUp/PhoneNumber/Port/Carrier",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.PortNumber
        ),
        PageViewScreen(PortConfirmationActivity::class.java) to TealiumPageData(
            "SignUp/PhoneNumber/Port/Requested",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.PortNumber
        ),
        PageViewScreen(PortNumberActiveQuestionActivity::class.java) to TealiumPageData(
            "SignUp/PhoneNumber/Port/Active",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.PortNumber
        ),
        PageViewScreen(PortNumberEntryActivity::class.java) to TealiumPageData(
            "SignUp/PhoneNumber/Port/Number",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.PortNumber
        ),
        PageViewScreen(PortNumberErrorActivity::class.java) to TealiumPageData(
            ""
        ),
        PageViewScreen(PortNumberInactiveResponseActivity::class.java) to TealiumPageData(
            ""
        ),
        PageViewScreen(PortOverviewActivity::class.java) to TealiumPageData(
            "SignUp/PhoneNumber/Port",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.PortNumber
        ),
        PageViewScreen(PortPinNumberEntryActivity::class.java) to TealiumPageData(
            "SignUp/PhoneNumber/Port/Password",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.PortNumber
        ),
        PageViewScreen(PortZipCodeEntryActivity::class.java) to TealiumPageData(
            "SignUp/PhoneNumber/Port/ZipCode",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.PortNumber
        ),
        PageViewScreen(PostFeedbackActivity::class.java) to TealiumPageData(
            "Help/Feedback",
            LoginSource.Login
        ),
        PageViewScreen(ProspectiveLandingActivity::class.java) to unusedPageData,
        PageViewScreen(PreActiveWelcomeActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(PreActiveNotificationOptionActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(FingerprintAuthPasswordActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(FingerprintAuthTermsActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(RegistrationConfirmationActivity::class.java) to TealiumPageData(
            "SignUp/Almost There",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.SingleLine
        ),
        PageViewScreen(RegistrationEmailActivity::class.java) to TealiumPageData(
            "SignUp/Email",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.SingleLine
        ),
        PageViewScreen(RegistrationNameActivity::class.java) to TealiumPageData(
            "SignUp/Your Name",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.SingleLine
        ),
        PageViewScreen(RegistrationPasswordActivity::class.java) to TealiumPageData(
            "SignUp/Password",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.SingleLine
        ),
        PageViewScreen(ResetPasswordActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(ResetPasswordConfirmationActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(ServiceAddressEntryActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(ServiceOptionsActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(ServiceSignupCompleteActivity::class.java) to TealiumPageData(
            "SignUp/Welcome",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.DynamicMdnFlow,
            flags = EventFlagMapping.SERVICE_SIGN_UP_COMPLETE
        ),
        PageViewScreen(ServiceSignupLandingActivity::class.java) to TealiumPageData(
            "Android.Resume Screen",
            LoginSource.Login
        ),
        PageViewScreen(ImeiCompleteActivity::class.java) to TealiumPageData(
            "SignUp/Device Check/YoureGoodtoGo",
            LoginSource.Login
        ),
        PageViewScreen(SetupPaymentActivity::class.java) to TealiumPageData(
            "SignUp/Payment",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.DynamicMdnFlow
        ),
        PageViewScreen(ShippingAddressEntryActivity::class.java) to TealiumPageData(
            "SignUp/Address",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.SingleLine
        ),
        PageViewScreen(FlagshipActivity::class.java) to unusedPageData,
        PageViewScreen(SingleKnowledgeArticleActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(SplashActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(SpreadTheWordActivity::class.java) to TealiumPageData(
            "Android.Refer A Friend"
        ),
        PageViewScreen(StatementActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(StatementDetailsActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(TemplateActivity::class.java) to unusedPageData,
        PageViewScreen(UriRouterActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(WebViewActivity::class.java) to unusedPageData,
        PageViewScreen(ZipCodeEntryActivity::class.java) to TealiumPageData(
            "SignUp/PhoneNumber/NewNumber/Zip",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.NewNumber
        ),
        PageViewScreen(OrderHistoryActivity::class.java) to TealiumPageData(
            "Order History",
            LoginSource.Checkout,
            SignupType.NewService,
            MdnFlowType.NewNumber
        ),
        PageViewScreen(NewOnboardingActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(MainTabActivity::class.java) to notYetImplementedPageData,
        PageViewScreen(SignInActivity::class.java) to unusedPageData,

    )

    /**
     *
     *
     * **Activity Page View Logging Note:**
     *
     * An activity that is 'unused' has its page data mapped to the 'unused' page data value.
     * e.g. TemplateActivity
     *
     * An activity that does NOT have its page name defined yet has its page data mapped to the 'notYetImplementedPageData' page data value.
     * e.g. AboutActivity
     *
     * Both resolve to the empty page data, for which no page view is tracked.
     *
     */
    companion object {
        // Marker for screens that are never tracked. resolvePageData turns it into the empty page
        // data, so looking up such a screen succeeds but sends nothing.
        private val unusedPageData = TealiumPageData(pageName = "unused")
        // Marker for screens whose page name is not set yet. It also resolves to the empty page
        // data, so these screens send nothing until their map entry is given real page data.
        private val notYetImplementedPageData = TealiumPageData(pageName = "not_yet_implemented")
        // Marker for entries that need a page index. If an entry equal to it is looked up with a
        // null dynamicPageIndex, retrieveActivityPageData throws IllegalStateException.
        // resolvePageData leaves it unchanged.
        private val dynamicPageData = TealiumPageData(pageName = "dynamic")
    }
}
