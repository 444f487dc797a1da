/*
 * Turns a server NAF response into a navigation decision and then carries it out on the calling
 * screen. resolveAction classifies the response: stack-action responses become STACK pops.
 * Otherwise the current page's template, or failing a match the usePage name, selects a fragment
 * companion, a dialog fragment or an activity intent. performAction then applies that result to
 * the host activity. Fragments are attached through LoadingHost with a stack action taken from the
 * page's stack mode, and activities are started after the fragment back stack is popped.
 * navigateFromActivity and navigateFromFragment chain the two calls. The OMNIWEBVIEW template
 * instead fetches a URL asynchronously on the navigator's main-thread scope and calls
 * performAction itself, returning null so the caller does nothing synchronously.
 */
package app.cart

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.cart.FlowUtils.FlowHelpers.NavigationActionResult
import app.cart.FlowUtils.FlowHelpers.NavigationActionType
import app.factory.FlowTemplateFragment2
import com.eldarix.android.Affirm
import com.eldarix.android.AffirmPromotionButton
import com.eldarix.android.model.PromoPageType
import com.mirodor.flagship.activation.ui.ActivationConfirmationActivity
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.model.NAFPageStack
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.NAFStackActionResponse
import com.mirodor.flagship.core.model.NAFStackActionType
import com.mirodor.flagship.core.u.providers.StringSource
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.mirodor.flagship.ice.ui.CancelConfirmationFragment
import com.mirodor.flagship.ice.ui.ActivationProgressActivity
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity
import com.mirodor.flagship.registration.ui.RegistrationBasePage
import com.mirodor.flagship.registration.ui.RegistrationNafPage
import com.mirodor.flagship.registration.ui.RegistrationNameActivity
import com.mirodor.flagship.registration.ui.UnifiedRegistrationActivity
import com.mirodor.flagship.salesforce.ui.SingleKnowledgeArticleActivity
import com.mirodor.flagship.servicesignup.general.model.ServiceFeatureType
import com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityInitCheckActivity
import com.mirodor.flagship.servicesignup.general.ui.ImeiEntryActivity
import com.mirodor.flagship.servicesignup.general.ui.ImeiNotCompatibleActivity
import com.mirodor.flagship.shop.OmniscriptWebViewActivity
import com.mirodor.flagship.shop.promotion.PromotionPage
import com.mirodor.flagship.shop.statuspage.StatusPage
import com.yahoo.harmony.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

/**
 * Navigates to the proper page for a NAF response, depending on what Activity
 *  or Fragment launched it.
 */
class OmniscriptNavigator(private val omniscriptRepository: StringSource) {

    /**
     * Parent job shared by every coroutine launched through scope below.
     */
    private val job = Job()
    /**
     * Main dispatcher, so code after the await in the OMNIWEBVIEW branch resumes on the main
     * thread, where performAction touches the fragment manager and starts an activity.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Performs a navigation action on the given descendent from [NavigationActionResult]
     */
    private fun performAction(result: NavigationActionResult, fragment: Fragment?, activity: Activity?, response: NAFResponse) {
        // The host is the fragment's activity when a fragment is given, otherwise the activity
        // argument; with both null no branch below has any effect.
        val host = fragment?.activity ?: activity
        when(result.navType) {
            NavigationActionType.FRAGMENT -> {
                // A FRAGMENT result carrying no fragment is ignored.
                result.fragment?.let { thisFragment ->
                    val page = response.pages[response.usePage]
                    val naviAction = when(page?.stack) {
                        // PUSH and SHOW map to the same Push action, so a SHOW page is stacked on
                        // top like a pushed one.
                        NAFPageStack.PUSH -> NavigationAction(thisFragment, StackAction.Push)
                        // ROOT makes the fragment the new root of the stack and turns off the
                        // transition animation.
                        NAFPageStack.ROOT -> NavigationAction(
                            fragment = thisFragment,
                            stackAction = StackAction.SetRoot,
                            animation = AnimationSpec(TransitionType.NONE)
                        )
                        NAFPageStack.REPLACE -> NavigationAction(thisFragment, StackAction.Replace)
                        NAFPageStack.POP -> NavigationAction(thisFragment, StackAction.Pop)
                        NAFPageStack.SHOW -> NavigationAction(thisFragment, StackAction.Push)
                        else -> null
                    }

                    // Only hosts that implement LoadingHost can display the fragment; any other
                    // host drops the action without error.
                    naviAction?.let {
                        (host as? LoadingHost)?.attachContent(it)
                    }
                }
            }
            NavigationActionType.ACTIVITY -> {
                // Clear the host's back stack before starting the new activity
                val numBackStacks = host?.fragmentManager?.backStackEntryCount?.apply {
                    kotlin.run {
                        // Popping happens only when the count is positive, and the immediate
                        // variant runs each pop synchronously, so the stack is cleared before
                        // startActivity runs.
                        if(this > 0) {
                            for (i in 0..(this)) {
                                host.fragmentManager?.popBackStackImmediate()
                            }
                        }
                    }
                }

                // The activity is started from the host activity, not from the fragment or an
                // application context.
                host?.startActivity(result.intent)
            }
            NavigationActionType.STACK -> {
                // STACK results act only when a fragment was passed; from navigateFromActivity
                // fragment is null and nothing happens. The pop is applied to the calling fragment
                // itself.
                if (fragment != null) {
                    val naviAction = when(result.stackAction) {
                        // Only POP is mapped, which matches resolveAction, since that creates
                        // STACK results only for POP.
                        NAFStackActionType.POP -> NavigationAction(fragment, StackAction.Pop)
                        else -> null
                    }

                    naviAction?.let {
                        (host as? LoadingHost)?.attachContent(it)
                    }
                }
            }
        }
    }

    /**
     * Returns the [NavigationActionResult] for the given response, or null when there is nothing to navigate to
     */
    fun resolveAction(
            response: NAFResponse,
            fragment: Fragment?,
            activity: Activity?
    ): NavigationActionResult? {
        // Context comes from the fragment, or else from the activity's application context; when
        // neither exists, each branch below that builds an intent yields null.
        val context = fragment?.context ?: activity?.applicationContext

        // Stack-action responses skip template lookup entirely; any type other than POP returns
        // null, so nothing navigates.
        if (response is NAFStackActionResponse) {
            return when (response.type) {
                NAFStackActionType.POP -> NavigationActionResult(NavigationActionType.STACK, stackAction = response.type)
                else -> null
            }
        }

        val page = FlowUtils.helpers.currentPage(response)
        // A missing page or template becomes an empty name rather than null before the lookup.
        val screenTemplate = page?.template.orEmpty()

        // An unrecognised template name falls through to treating usePage as a template name or a
        // keyword.
        val naviAction = when (val template = ScreenTemplate.fromTemplateName(screenTemplate)) {
            null -> {
                // No known template: resolve from the usePage instead
                when(val usePage = response.usePage) {
                    // With no usePage either, the response is rendered generically by
                    // FlowTemplateFragment2.
                    null -> {
                        NavigationActionResult(fragment = FlowTemplateFragment2.newInstance(response))
                    }
                    else -> {
                        // usePage itself may name a template. When it does, a fragment companion
                        // is taken first, then a dialog fragment companion, and only then the
                        // keyword checks.
                        val usePageTemplate = ScreenTemplate.fromTemplateName(usePage)

                        usePageTemplate?.fragCompanion?.let {
                            // This returns from resolveAction directly, skipping the keyword and
                            // intent logic below.
                            return NavigationActionResult(fragment = it.toBlock(response))
                        }

                        when {
                            usePageTemplate?.dialogFragCompanion != null -> {
                                NavigationActionResult(fragment = usePageTemplate.dialogFragCompanion.toUi(response))
                            }
                            else -> {
                                // Keywords are matched as substrings and tested in this order, so
                                // the first match wins. For example, a usePage of "x_open_help"
                                // selects the care overview intent.
                                val activityIntent = when {
                                    usePage.contains("simActivationProgress") -> {
                                        context?.run {
                                            ActivationProgressActivity.createIntent(this, response)
                                        }
                                    }
                                    usePage.contains("open_help") -> {
                                        context?.run {
                                            CareOverviewActivity.CareOverviewIntents.createIntent(this)
                                        }
                                    }
                                    usePage.contains("activateScreen") -> {
                                        if (context == null) {
                                            null
                                        } else {
                                            ActivationConfirmationActivity.createIntent(context, true,true)
                                        }
                                    }
                                    else -> null
                                }

                                // This is a var because the unwind keyword below may replace the
                                // intent chosen above.
                                var finalActivityIntent = activityIntent

                                // These checks run after the intent is chosen.
                                // unwind_to_landingPage overrides it when a context exists, and
                                // either cancel keyword returns the cancel fragment and discards
                                // any intent. A usePage containing both open_help and
                                // open_cancel_modal therefore shows the cancel fragment.
                                if (usePage.contains("unwind_to_landingPage")) {
                                    if (context != null) {
                                        finalActivityIntent = ProspectiveLandingActivity.createIntent(
                                            context, true, false)
                                    }
                                } else if (usePage.contains("open_cancel_modal")) {
                                    return NavigationActionResult(
                                        fragment = CancelConfirmationFragment.toUi(response)
                                    )
                                } else if (usePage.contains("cancelConfirmation")) {
                                    return NavigationActionResult(
                                        fragment = CancelConfirmationFragment.toUi(response)
                                    )
                                }

                                // With no intent the generic fragment is used, so this
                                // unknown-template path never returns null.
                                if (finalActivityIntent != null) {
                                    val activityResult = NavigationActionResult(
                                        navType = NavigationActionType.ACTIVITY,
                                        fragment = null,
                                        intent = finalActivityIntent)
                                    activityResult
                                } else {
                                    NavigationActionResult(fragment = FlowTemplateFragment2.newInstance(response))
                                }
                            }
                        }
                    }
                }
            }
            // If new fields of action need to be handled add them here
            else -> {
                // For a known template the order of precedence is fragment companion, then dialog
                // fragment companion, then the activity mapping keyed by templateName.
                when {
                    template.fragCompanion != null -> {
                        NavigationActionResult(fragment = template.fragCompanion.toBlock(response))
                    }
                    template.dialogFragCompanion != null -> {
                        NavigationActionResult(fragment = template.dialogFragCompanion.toUi(response))
                    }
                    else -> {
                        val activityIntent = when(template.templateName) {
                            ScreenTemplate.TEMPLATE_UNIFIEDREGISTRATION.templateName -> {
                                if (context == null) {
                                    null
                                } else {
                                    // Requires the usePage entry to be a RegistrationBasePage.
                                    // Assigning flags replaces whatever flags createIntent set
                                    // with NEW_TASK alone.
                                    val page = response.pages[response.usePage] as? RegistrationBasePage
                                    if (page == null) {
                                        null
                                    } else {
                                        UnifiedRegistrationActivity.createIntent(context, page, response)?.apply {
                                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        }
                                    }
                                }
                            }
                            ScreenTemplate.TEMPLATE_NATIVECREATEACCOUNT.templateName -> {
                                if (context == null) {
                                    null
                                } else {
                                    // An intent results only if the page is a RegistrationNafPage,
                                    // its useAction resolves against its own actions, and the
                                    // response carries a firedAction; otherwise the result is
                                    // null.
                                    val registrationPage = response.pages[response.usePage] as? RegistrationNafPage
                                    val useAction = registrationPage?.useAction
                                    val outParamAction = if (registrationPage == null || useAction == null) {
                                        null
                                    } else {
                                        useAction.toAction(registrationPage.actions)
                                    }

                                    if (outParamAction == null || response.firedAction == null) {
                                        null
                                    } else {
                                        RegistrationNameActivity.createIntentWithAction(context, outParamAction)
                                    }
                                }
                            }
                            ScreenTemplate.TEMPLATE_LEARN_MORE_IMEI.templateName -> {
                                if (context != null) {
                                    SingleKnowledgeArticleActivity.createIntent(context, ServiceFeatureType.FindImei)
                                } else null
                            }
                            ScreenTemplate.TEMPLATE_INCOMPATIBLE_SWAPPABLE.templateName -> {
                                if (context == null) {
                                    null
                                } else {
                                    val fireAction = response.firedAction
                                    // The IMEI comes from the fired action's params. A missing
                                    // action, missing params or missing key passes the
                                    // empty-string default instead.
                                    val imei = fireAction?.params?.get("imei")

                                    ImeiNotCompatibleActivity.createIntent(context, imei ?: "")
                                }
                            }
                            ScreenTemplate.TEMPLATE_NATIVEBYOD.templateName -> {
                                if (context != null) {
                                    RegistrationNameActivity.createIntent(context)
                                } else {
                                    null
                                }
                            }
                            ScreenTemplate.TEMPLATE_BYOD_CHECK_COMPATABILITY.templateName -> {
                                if (context == null) {
                                    null
                                } else {
                                    val fireAction = response.firedAction
                                    // Kotlin's String.toBoolean is true only for "true" in any
                                    // case, so "TRUE" gives true while "yes" or a missing key
                                    // gives false.
                                    val isSwap = fireAction?.params?.get("isSwap")

                                    DeviceCompatibilityInitCheckActivity.createIntent(context, newTask = true, isSwapActivation = isSwap?.toBoolean() ?: false)
                                }
                            }
                            ScreenTemplate.TEMPLATE_IMEI_ENTRY.templateName -> {
                                if (context == null) {
                                    null
                                } else {
                                    val fireAction = response.firedAction
                                    // Same isSwap parsing as the compatibility-check branch above.
                                    val isSwap = fireAction?.params?.get("isSwap")

                                    ImeiEntryActivity.createIntent(context, false, isSwapActivation = isSwap?.toBoolean() ?: false)
                                }
                            }
                            ScreenTemplate.TEMPLATE_AFFIRMPREQUAL.templateName -> {
                                // Uses the page from currentPage, not the usePage entry. The promo
                                // button is looked up in the calling fragment's view, so an
                                // activity caller, or a view without that id, does nothing. The
                                // price is divided by 100 before configuring, so a unitPrice of
                                // 129900 becomes 1299.0.
                                if (page is PromotionPage) {
                                    val promotion = fragment?.view?.findViewById<AffirmPromotionButton>(R.id.promo)
                                    promotion?.run {
                                        Affirm.configureWithAmount(this, null, PromoPageType.PRODUCT,
                                                (page.unitPrice?.toDouble() ?: 0.0).div(100).toFloat(),
                                                page.sdkFlag?.toBoolean() ?: false)
                                        // The tag is set before performClick, which fires the
                                        // button as if it had been tapped.
                                        tag = true
                                        performClick()
                                    }
                                }

                                // This always returns null, so no navigation result is produced
                                // and the button click is the only effect.
                                null
                            }
                            ScreenTemplate.TEMPLATE_OMNIWEBVIEW.templateName -> {
                                if (page is StatusPage && context != null) {
                                    // resolveAction returns null immediately, and this coroutine
                                    // later navigates by calling performAction itself with an
                                    // ACTIVITY result.
                                    scope.launch {

                                        // Any exception while fetching or awaiting the URL ends
                                        // the coroutine without navigating.
                                        val webUrl = try {
                                            omniscriptRepository.get().await()
                                        } catch (e: Exception) {
                                            return@launch
                                        }
                                        val intent = OmniscriptWebViewActivity.IntentBuilder.createIntent(
                                            context,
                                            webUrl)
                                        // The StatusPage's status travels to the web view activity
                                        // under the "shop_status" extra.
                                        intent.putExtra("shop_status", page.status)
                                        // Qualified to name the navigator's method explicitly from
                                        // inside the launch lambda, whose receiver is the
                                        // CoroutineScope.
                                        this@OmniscriptNavigator.performAction(
                                            NavigationActionResult(
                                                NavigationActionType.ACTIVITY,
                                                fragment = null,
                                                intent = intent
                                            ),
                                            fragment, activity, response)
                                    }
                                }
                                null
                            }
                            else -> {
                                null
                            }
                        }
                        // A built intent is wrapped as an ACTIVITY result; a null intent makes the
                        // whole resolution null, and the caller skips navigation.
                        if (activityIntent != null) {
                            NavigationActionResult(navType = NavigationActionType.ACTIVITY, fragment = null, intent = activityIntent)
                        }
                        else null
                    }
                }
            }
        }

        return naviAction
    }

    /**
     * Resolves with the activity as the only source of context and host; a null result means no
     * navigation, and STACK results do nothing here because no fragment is passed.
     */
    fun navigateFromActivity(currentActivity: Activity, response: NAFResponse) {
        resolveAction(response = response, activity = currentActivity, fragment = null)?.let {
            performAction(
                result = it,
                response = response,
                activity = currentActivity,
                fragment = null
            )
        }
    }

    /**
     * The fragment's activity becomes the host, and the fragment itself is the target of STACK
     * pops and the source of the Affirm promo view.
     */
    fun navigateFromFragment(currentFragment: Fragment, response: NAFResponse) {
        resolveAction(response = response, activity = null, fragment = currentFragment)?.let {
            performAction(
                result = it,
                response = response,
                activity = null,
                fragment = currentFragment
            )
        }
    }
}
