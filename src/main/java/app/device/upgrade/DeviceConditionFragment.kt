/*
 * Shows the result of a device condition check: a title, a description and one button per action
 * returned by the server. The creating code hands over the condition details, an insurance flag
 * and the device OS, make and model as fragment arguments. On creation the fragment sends a page
 * view that depends on the insurance flag and unpacks the details. Button clicks either open a
 * URL, ask the view model for the upgrade grid, pop back, or reset the stack to the account
 * overview. The view model answers through uiStateLive, which handleResponse turns into a loader,
 * an error or navigation to the next flow screen.
 */
package app.device.upgrade

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.factory.FlowTemplateFragment2
import app.resources.ViewIds
import com.mirodor.flagship.account.ui.AccountOverviewFragment
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.model.NafResponseUIModel
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.device.model.ConditionDetails
import com.yahoo.harmony.R
import timber.log.Timber

class DeviceConditionFragment : BaseFragment() {

    companion object {
        fun newInstance(
            condDetails: ConditionDetails,
            insurance: Boolean,
            os: String,
            make: String,
            model: String
        ): Fragment = DeviceConditionFragment().apply {
            // These keys must match the ones read in onFragmentCreated and in the click handler; a
            // mismatch fails silently, because a missing key reads back as false or null.
            arguments = Bundle().apply {
                putParcelable("conditionDetails", condDetails)
                putBoolean("insurance", insurance)
                putString("ARG_OS", os)
                putString("ARG_MAKE", make)
                putString("ARG_MODEL", model)
            }
        }
    }

    private lateinit var conditionDetails: ConditionDetails
    private val viewModel: DeviceConditionViewModel by viewModels { viewModelFactory }

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)

        // Missing arguments or a missing flag count as false, so the no_visible_protect page view
        // is sent.
        if (arguments?.getBoolean("insurance") == true) {
            analyticsManagerProvider.get().trackScreen(
                "pageview",
                hashMapOf(
                    Pair(FlowTag.PAGE_NAME.tag, "visible_protect"),
                    Pair(FlowTag.TEALIUM_EVENT.tag, "pageview")
                )
            )
        } else {
            analyticsManagerProvider.get().trackScreen(
                "pageview",
                hashMapOf(
                    Pair(FlowTag.PAGE_NAME.tag, "no_visible_protect"),
                    Pair(FlowTag.TEALIUM_EVENT.tag, "pageview")
                )
            )
        }
        // With no parcel the fragment keeps going with a default ConditionDetails, and onViewReady
        // draws content only if that object's header text is not blank.
        conditionDetails = arguments?.getParcelable("conditionDetails") ?: run {
            Timber.e("Error getting Condition Details for device. Parcelable was empty")
            ConditionDetails()
        }
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(
            BackgroundStyle.WHITE,
            CloseButtonStyle.BACK,
            R.string.device_upgrade_toolbar_text
        )

        // The whole block, buttons included, is skipped when the header text is null or blank,
        // leaving the static layout with only the toolbar set.
        if (!conditionDetails.conditionHeaderText.isNullOrBlank()) {
            getView()!!.findViewById<TextView>(ViewIds.deviceCondBadTitle).text =
                conditionDetails.conditionHeaderText
            getView()!!.findViewById<TextView>(ViewIds.deviceCondBadSubtext).text =
                conditionDetails.conditionDescription

            // Buttons are added in list order; with three actions the first gets the primary style
            // and the other two the tertiary plain style.
            conditionDetails.actions.forEachIndexed { index, action ->
                // the first action gets the primary button style
                val layoutId =
                    if (index == 0) R.layout.gui_loadingbutton_primary
                    else R.layout.gui_loadingbutton_tertiary_plain

                // The container is passed only for layout params with attachToRoot false; the
                // addView call below is what puts the button on screen.
                val viewForButton = LayoutInflater.from(parentRootView.context).inflate(
                    layoutId,
                    getView()!!.findViewById<LinearLayout>(ViewIds.deviceCondBtnLayout),
                    false
                ) as LoadingButton

                // A null label shows as an empty button.
                viewForButton.setText(action.action ?: "")
                // URL wins over dest: with a URL the link is opened; without one, an accepted
                // offer with dest "NEXT" loads the grid, any other dest on an accepted offer pops
                // this screen, and an unaccepted offer makes the account overview the new root
                // whatever the dest.
                viewForButton.throttleClicks(schedulerProvider) { _, _ ->
                    showMessage(action.action ?: "")
                    if (!action.url.isNullOrBlank()) {
                        // ACTION_VIEW names no package, so the system chooses which app opens the
                        // link.
                        val uriUrl = Intent(Intent.ACTION_VIEW, Uri.parse(action.url))
                        startActivity(uriUrl)
                    } else {
                        if (conditionDetails.offerAccepted) {
                            if ("NEXT" == action.dest) {
                                // Missing device arguments are sent as empty strings.
                                val os = arguments?.getString("ARG_OS") ?: ""
                                val make = arguments?.getString("ARG_MAKE") ?: ""
                                val model = arguments?.getString("ARG_MODEL") ?: ""

                                // The result does not come back here; it arrives through
                                // uiStateLive and is handled in handleResponse.
                                viewModel.loadDeviceUpgradeGrid(
                                    os, make, model
                                )
                            } else dispatchAction(NavigationAction(this, StackAction.Pop))
                        } else {
                            dispatchAction(
                                NavigationAction(
                                    fragment = AccountOverviewFragment.newInstance(false),
                                    stackAction = StackAction.SetRoot,
                                    animation = AnimationSpec(
                                        TransitionType.NONE
                                    ),
                                    tag = "base"
                                )
                            )
                        }
                    }
                }
                getView()!!.findViewById<LinearLayout>(ViewIds.deviceCondBtnLayout).addView(
                    viewForButton
                )
            }
        }
    }

    /**
     * Removes the observer registered in initViews.
     */
    override fun releaseViews() = viewModel.uiStateLive.removeObservers(this)

    override fun getScrollView(): View? =
        view?.findViewById<NestedScrollView>(ViewIds.deviceConditionRoot)

    override fun initViews() {
        // Every state the view model posts is routed to handleResponse.
        viewModel.uiStateLive.observe(this, Observer { handleResponse(it) })
    }

    override fun getScrollTargetId() = R.id.deviceConditionRoot

    override fun getLayoutResId() = R.layout.fragment_device_condition_bad

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun handleResponse(visualResponse: NafResponseUIModel) {
        // A response flagged as redelivered is dropped, so a replayed state does not show the
        // error again or navigate a second time.
        if (visualResponse.isRedelivered()) return

        when (visualResponse) {
            is NafResponseUIModel.Loading -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }

            is NafResponseUIModel.Error -> {
                (activity as? LoadingHost)?.detachContent()
                // The error is both shown to the user and logged.
                showError(visualResponse.error)
                Timber.e(visualResponse.error.message)
            }

            is NafResponseUIModel.Success -> {
                (activity as? LoadingHost)?.detachContent()
                // The response from the grid load builds the next screen, which is pushed with
                // NavigationAction's default stack behaviour.
                val nextFragment = FlowTemplateFragment2.newInstance(visualResponse.response)
                dispatchAction(NavigationAction(nextFragment))
            }
        }
    }

}
