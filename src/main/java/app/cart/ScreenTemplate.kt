/*
 * Maps each template name sent by the server to the pieces that build that screen. fragCompanion
 * is a full-screen fragment factory, dialogFragCompanion is a dialog factory, and every entry also
 * carries a converter, a MappedProvider. Most entries set exactly one of the two factories. The
 * entries that set neither carry only a converter. fromTemplateName turns a received name into an
 * entry, and an unknown name gives null. Several entries share a converter type, and some share a
 * fragment factory, so different names can render through the same code.
 */
package app.cart

import app.factory.MappedProvider
import cart.ui.FlowStateFactory
import cart.ui.NativeCartFragment
import app.flow.NafItemFactory
import app.flow.YahooTabFragment
import app.seltanix.CheckImeiFragment
import app.seltanix.InputModelFactory
import com.mirodor.flagship.account.ui.AccountUiModelFactory
import com.mirodor.flagship.account.ui.GroupEditFragment
import com.mirodor.flagship.core.ui.dialog.MapModalFactory
import com.mirodor.flagship.core.ui.dialog.ModalDialogFragment
import com.mirodor.flagship.core.ui.dialog.ModalPageFactory
import com.mirodor.flagship.core.ui.dialog.PromptDialogFragment
import com.mirodor.flagship.core.ui.dialog.TemplatePageFactory
import com.mirodor.flagship.core.ui.dialog.WebModalFragment
import com.mirodor.flagship.ice.ui.EmailConfPendingFragment
import com.mirodor.flagship.ice.ui.CancelConfirmationFragment
import com.mirodor.flagship.ice.ui.SimActivatePageFactory
import com.mirodor.flagship.ice.ui.EmailConfSuccessFragment
import com.mirodor.flagship.ice.ui.MapToModelFactory
import com.mirodor.flagship.ice.ui.PageFactory as EmailVerifiedPageFactory
import com.mirodor.flagship.ice.ui.PaymentErrorFragment
import com.mirodor.flagship.ice.ui.PrimaryTemplateFactory
import com.mirodor.flagship.ice.ui.SecondaryTemplateFactory
import com.mirodor.flagship.ice.ui.ShortCodeFragment
import com.mirodor.flagship.registration.ui.RegistrationFlowResponseFactory
import com.mirodor.flagship.shop.accountcreated.AccountCreatedFragment
import com.mirodor.flagship.shop.accountcreated.AccountCreatedPageFactory
import com.mirodor.flagship.shop.address.AddressScreenFragment
import com.mirodor.flagship.shop.address.ShippingAddressPageFactory
import com.mirodor.flagship.shop.atomic.AtomicFragment
import com.mirodor.flagship.shop.atomic.CheckoutPageFactory
import com.mirodor.flagship.shop.choice.ChoicePageFactory
import com.mirodor.flagship.shop.choice.InsuranceAskFragment
import com.mirodor.flagship.shop.confirmation.ConfirmationFragment
import com.mirodor.flagship.shop.confirmation.LandingStateFactory
import com.mirodor.flagship.shop.cta.ItemFactory
import com.mirodor.flagship.shop.cta.UnifiedTemplateFragment
import com.mirodor.flagship.shop.devicegridwall.DeviceGridwallFragment
import com.mirodor.flagship.shop.devicegridwall.GridWallMapper
import com.mirodor.flagship.shop.devicepdp.DevicePDPFragment
import com.mirodor.flagship.shop.devicepdp.DevicePdpModelFactory
import com.mirodor.flagship.shop.flow.MotionDevicePDPFragment
import com.mirodor.flagship.shop.flow2.SingleConfigFragment
import com.mirodor.flagship.shop.flow3.SwapFragment
import com.mirodor.flagship.shop.flow3.SwapPageFactory
import com.mirodor.flagship.shop.motiondevicegridwall.MotionDeviceGridwallFragment
import com.mirodor.flagship.shop.motiondevicegridwall.MotionDeviceGridwallPageFactory
import com.mirodor.flagship.shop.page.PaymentPageFactory
import com.mirodor.flagship.shop.page.PaymentScreenFragment
import com.mirodor.flagship.shop.page.PaymentSetupPageFactory
import com.mirodor.flagship.shop.paymentflow.ReviewScreenFragment
import com.mirodor.flagship.shop.paymentflow.ShopTemplateFactory
import com.mirodor.flagship.shop.phonezip.PhoneZipFragment
import com.mirodor.flagship.shop.phonezip.PhoneZipPageFactory
import com.mirodor.flagship.shop.phonezip.PhoneZipScreen
import com.mirodor.flagship.shop.phonezip.ShopItemMapper
import com.mirodor.flagship.shop.promotion.PromotionPageFactory
import com.mirodor.flagship.shop.registration.RegistrationFragment
import com.mirodor.flagship.shop.registration.RegistrationPageFactory
import com.mirodor.flagship.shop.signin.SignInFragment
import com.mirodor.flagship.shop.signin.SignInPageFactory
import com.mirodor.flagship.shop.statuspage.StatusPageFactory
import com.mirodor.flagship.shop.switchscreen.SwitchScreenFragment
import com.mirodor.flagship.shop.switchscreen.SwitchScreenPageFactory
import com.mirodor.flagship.shop.unifiedcompatibilitychecker.CompatibilityMapper
import com.mirodor.flagship.shop.unifiedcompatibilitychecker.UnifiedCompatibilityCheckerFragment
import com.mirodor.flagship.shop.unifiedcompatibilitychecker.UnifiedCompatibilityCheckerFragment2
import com.mirodor.flagship.shop.unifiedcompatibilitychecker.UnifiedCompatibilityCheckerFragment3

  /**
   * Both factory parameters default to null, but every entry passes them explicitly. converter has
   * no default. Each entry builds its converter once, when the enum class is initialized, and that
   * one instance serves every use of the entry. For example, PDP, MOTIONPDP and SINGLECONFIG each
   * hold their own DevicePdpModelFactory instance.
   */
  enum class ScreenTemplate(val templateName: String, val fragCompanion: ResponseToBlockMapper? =null, val dialogFragCompanion: ResponseToUiMapper? = null, val converter: MappedProvider<*>) {

    /**
     * From here down to the atomic entry, each entry renders as a full-screen fragment and has no
     * dialog factory.
     */
    TEMPLATE_GRIDWALL ("gridwall", DeviceGridwallFragment.FACTORY, null, GridWallMapper()),
    TEMPLATE_MOTIONGRIDWALL ("motiongridwall", MotionDeviceGridwallFragment.FACTORY, null, MotionDeviceGridwallPageFactory()),
    TEMPLATE_PDP ("pdp", DevicePDPFragment.FACTORY, null, DevicePdpModelFactory()),
    TEMPLATE_CARTBAG ("bag", NativeCartFragment.FACTORY, null, FlowStateFactory()),
    TEMPLATE_MOTIONPDP ("motionpdp", MotionDevicePDPFragment.FACTORY, null, DevicePdpModelFactory()),
    TEMPLATE_SINGLECONFIG ("singleConfig", SingleConfigFragment.FACTORY, null , DevicePdpModelFactory()),
    TEMPLATE_INSURANCEASK("askinsurance", InsuranceAskFragment.FACTORY, null , ChoicePageFactory()),
    TEMPLATE_CHECKIMEI("checkimei", CheckImeiFragment.FACTORY, null , InputModelFactory()),
    TEMPLATE_SWAPABLE("swapable", SwapFragment.FACTORY, null , SwapPageFactory()),
    TEMPLATE_ATOMIC("atomic", AtomicFragment.FACTORY, null, CheckoutPageFactory()),
    /**
     * The modal, webmodal and prompt entries render only through a dialog factory, with
     * fragCompanion left null.
     */
    TEMPLATE_MODAL("modal", null, ModalDialogFragment.FACTORY, ModalPageFactory()),
    TEMPLATE_WEBMODAL("webmodal", null, WebModalFragment.FACTORY, MapModalFactory()),
    TEMPLATE_PROMPT("prompt", null, PromptDialogFragment.FACTORY , TemplatePageFactory()),


    /**
     * These entries set neither factory, so the converter is the only screen-specific piece they
     * supply.
     */
    TEMPLATE_NATIVECREATEACCOUNT("nativecreateaccount", null, null, RegistrationFlowResponseFactory()),
    TEMPLATE_NATIVEFAQ("nativefaqimei", null, null, RegistrationFlowResponseFactory()),
    TEMPLATE_NATIVEBYOD("nativebyod", null, null , RegistrationFlowResponseFactory()),
    TEMPLATE_BYOD_CHECK_COMPATABILITY("checkCompatability", null, null , RegistrationFlowResponseFactory()),
    TEMPLATE_OMNIWEBVIEW("omniwebview", null, null , StatusPageFactory()),

    //Shop Flow screen templates..
    TEMPLATE_UNIFIEDREGISTRATION("unifiedregistration",  RegistrationFragment.FACTORY, null ,RegistrationPageFactory()),
    TEMPLATE_ACCOUNTCREATED("accountCreated", AccountCreatedFragment.FACTORY, null ,AccountCreatedPageFactory()),
    TEMPLATE_AFFIRMPREQUAL("affirmprequal", null, null ,PromotionPageFactory()),
    /**
     * Sits among the shop screens but uses a dialog factory; its factory member is lower-case
     * factory, unlike the FACTORY used by most fragments.
     */
    TEMPLATE_SWITCHSCREEN("switchproduct", null, SwitchScreenFragment.factory ,SwitchScreenPageFactory()),
    TEMPLATE_PAYMENTSETUP("paymentSetup",PaymentScreenFragment.FACTORY, null ,PaymentSetupPageFactory()),
    TEMPLATE_SHIPPING("unifiedShippingAddress", AddressScreenFragment.FACTORY, null, ShippingAddressPageFactory()),
    TEMPLATE_INVALIDSHIPPING("unifiedTemplatizationModal", null, UnifiedTemplateFragment.FACTORY, ItemFactory()),
    TEMPLATE_PHONEZIPSCREN("phoneNumberRegistration", PhoneZipScreen.factory ,null , ShopItemMapper()),
    TEMPLATE_PORTDIALOG("phoneNumberTips", null, PhoneZipFragment.factory,PhoneZipPageFactory()),
    /**
     * Passing ReviewScreenFragment.Companion here means that companion object itself implements
     * ResponseToBlockMapper. The same holds for the other entries below that pass a Companion.
     */
    TEMPLATE_REVIEW("reviewCart", ReviewScreenFragment.Companion ,null ,ShopTemplateFactory()),
    /**
     * unifiedCartConfirmation and unifiedTemplatization share both the fragment factory and the
     * converter type, so the two names render the same way.
     */
    TEMPLATE_CONFIRMATION("unifiedCartConfirmation", ConfirmationFragment.FACTORY, null, LandingStateFactory()),
    TEMPLATE_UNIFIEDTEMPLATIZATION("unifiedTemplatization", ConfirmationFragment.FACTORY, null, LandingStateFactory()),
    TEMPLATE_SIGNIN("signIn", SignInFragment.FACTORY, null, SignInPageFactory()),
    TEMPLATE_WALLET("wallet", null,  null, PaymentPageFactory()),
    TEMPLATE_YAHOOTABS("harmonyOfferingsTab", YahooTabFragment.Companion, null , NafItemFactory()),
    EMAIL_CONFIRMATION_PENDING("emailVerificationPending",EmailConfPendingFragment.Companion , null, MapToModelFactory()),
    /**
     * CancelConfirmationFragment.CancelConfirmationFactory is passed as the dialog factory, so
     * this modal opens as a dialog.
     */
    CANCEL_CONFIRMATION("SIMActivationModal", null, CancelConfirmationFragment.CancelConfirmationFactory ,SecondaryTemplateFactory()),
    TEMPLATE_PAYMENT_FAILURE_ERROR("paymentFailureError", PaymentErrorFragment.Companion, null, PrimaryTemplateFactory()),
    TEMPLATE_EMAIL_VERIFIED("emailVerified" ,EmailConfSuccessFragment.Companion , null, EmailVerifiedPageFactory()),
    TEMPLATE_SHORT_CODE_CHECK("ShortCodeCheck", ShortCodeFragment.Companion, null, SimActivatePageFactory()),
     /**
      * The three compatibility-checker entries share CompatibilityMapper, but each one uses a
      * different fragment variant: version 3, version 2 and the base fragment.
      */
     UNIFIED_COMPATIBILITY_CHECKER("unifiedCompatibilityChecker", UnifiedCompatibilityCheckerFragment3.FACTORY, null, CompatibilityMapper()),
    // this screen ui functionally works on unified compatibility checker
     NEED_MORE_INFO_IMEI("needMoreInfoIMEI", UnifiedCompatibilityCheckerFragment2.FACTORY, null, CompatibilityMapper()),

    // this screen ui functionally works on unified compatibility checker
    DEVICE_LOCKED_CHECKER("deviceLockedChecker", UnifiedCompatibilityCheckerFragment.FACTORY, null, CompatibilityMapper()),

    /**
     * Uses the same name, checkimei, as TEMPLATE_CHECKIMEI; fromTemplateName explains which of the
     * two a name lookup returns.
     */
    TEMPLATE_IMEI_ENTRY("checkimei", null, null, RegistrationFlowResponseFactory()),

    /**
     * groupsActive and groupsEdit use the same fragment companion and converter type.
     */
    TEMPLATE_GROUPS_ACTIVE("groupsActive", GroupEditFragment.Companion, null , AccountUiModelFactory()),
    TEMPLATE_GROUPS_EDIT("groupsEdit", GroupEditFragment.Companion, null , AccountUiModelFactory()),

    TEMPLATE_INCOMPATIBLE_SWAPPABLE("incompatibleSwappable", null, null, RegistrationFlowResponseFactory()),
    TEMPLATE_LEARN_MORE_IMEI("helpIMEI", null, null, RegistrationFlowResponseFactory());

    companion object {
        /**
         * Compares names exactly and case-sensitively, and the first match in declaration order
         * wins. So "checkimei" resolves to TEMPLATE_CHECKIMEI, not TEMPLATE_IMEI_ENTRY, and
         * "shortcodecheck" gives null because the entry is spelled ShortCodeCheck.
         */
        fun fromTemplateName(templateName: String): ScreenTemplate? {

            // values() returns a fresh array on every call, and the loop is a linear scan over all
            // entries.
            for (template in values()) {
                if (template.templateName == templateName) {
                    return template
                }
            }
            // Reached for any name that matches no entry, and callers must handle the null.
            return null
        }
    }
}
