/*
 * Shows a short-code entry screen whose texts, hint, images, input length limit and button actions
 * all come from the page model. The code goes to the view model either from the keyboard action
 * (validateShortCode) or from the next button (callAction). The view model's liveUiModel states
 * come back through handleViewState. On failure it clears the field and shows the error image and
 * message. On success it starts the next activity or fragment flow. initViews starts observing and
 * releaseViews stops it, while the Rx subscriptions are collected in disposables.
 */
package com.mirodor.flagship.ice.ui

import com.mirodor.flagship.core.util.throttledEditorActions
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.resources.common.ViewIds
import app.factory.BasePageFragment
import app.cart.ResponseToBlockMapper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.trimmedString
import com.mirodor.flagship.ice.model.ShortCode
import com.yahoo.harmony.R
import logging.core.Logger

@TealiumPage(flowName = "", pageName = "app_setup_id_code", tealiumEvent = "pageview")
class ShortCodeFragment : BasePageFragment<SimActivatePage>() {
    /**
     * Resolved lazily on first access, so viewModelFactory must already be available when
     * initViews or the text stream first touches it.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(
            this, viewModelFactory
        )[ShortCodeViewModel::class.java]
    }

    override fun getLayoutResId() = R.layout.activity_short_code

    @SuppressLint("DefaultLocale")
    override fun onViewReady(parentRootView: View, bundle: Bundle?) {
        super.onCreate(bundle)
        toolbarHost?.setVisible(false)
        setToolbarTitle(getPage()!!.pageTitle!!)
        // Next starts disabled; only the text-change subscription below re-enables it once the
        // view model accepts the length.
        requireView().findViewById<LoadingButton>(ViewIds.nextButton).disable()
        hideView(requireView().findViewById<AppBarLayout>(ViewIds.layout_toolbar))
        getPage()
            ?.heading
            ?.let {
                requireView().findViewById<TextView>(ViewIds.enterYourSim).setHtmlTextViewContent(it)
            }
        getPage()
            ?.inputField
            ?.let {
                requireView().findViewById<TextInputLayout>(ViewIds.textField).hint = it.placeholder
            }
        getPage()
            ?.sectionHeading
            ?.let {
                requireView().findViewById<TextView>(ViewIds.simLastdigit).setHtmlTextViewContent(it)
            }
        getPage()
            ?.shortCodeWarning
            ?.let {
                requireView().findViewById<TextView>(ViewIds.errorMsg).setHtmlTextViewContent(it)
            }
        getPage()
            ?.imageReference
            ?.let {
                getPage()?.images?.get(it)?.src?.let {
                    // The image src is lowercased and looked up as a drawable name in the app
                    // package; an unknown name makes getIdentifier return 0, which leaves the view
                    // with no background.
                    requireView().findViewById<ImageView>(ViewIds.shortCodeImage).setBackgroundResource(resources.getIdentifier(it.toLowerCase(), "drawable", requireContext().packageName))
                }
            }

        getPage()
            ?.shortCodeImageReference
            ?.let {
                getPage()?.images?.get(it)?.src?.let {
                    // Same lookup for the error image, which stays hidden until an Error or
                    // CtaError state shows it.
                    requireView().findViewById<ImageView>(ViewIds.errorImage).setBackgroundResource(resources.getIdentifier(it.toLowerCase(), "drawable", requireContext().packageName))
                }
            }

        val editText = requireView().findViewById<TextInputEditText>(ViewIds.shortCodeEditText)
        // Any null in this chain throws here. The value caps input, so a maxLength of "4" stops
        // typing or pasting past four characters.
        val maxLength = getPage()!!.inputField!!.validation!!.maxLength!!.toInt()
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))

        // Runs on every text change, including the setText("") done by the error branches. Valid
        // length enables next, and invalid length disables it. Any change also hides a visible
        // error pair.
        editText.textChangeEvents()
            .map { viewModel.isValidLength(it.text().toString()) }
            .subscribe {
                if (it) {
                    requireView().findViewById<LoadingButton>(ViewIds.nextButton).enable()
                    // Fires on each text change that has a valid length, not only the first one.
                    sendAnalyticsEvent("code_entered", eventType = "button")
                } else
                    requireView().findViewById<LoadingButton>(ViewIds.nextButton).disable()

                if (requireView().findViewById<ImageView>(ViewIds.errorImage).visibility == View.VISIBLE) {
                    hideView(requireView().findViewById<ImageView>(ViewIds.errorImage))
                    hideView(requireView().findViewById<TextView>(ViewIds.errorMsg))
                }
            }
            .addTo(disposables)

        // The listener is called on both gaining and losing focus; only gaining focus sends the
        // event.
        editText.onFocusChangeListener = View.OnFocusChangeListener { v, _ ->
            if (v.hasFocus()) {
                sendAnalyticsEvent("enter_clicked", eventType = "button")
            }
        }

        // A keyboard submit passes only with a valid length. It builds ShortCode from the
        // untrimmed text and validates it directly, whereas the next button trims the text and
        // goes through callAction.
        editText.throttledEditorActions()
            .filter { viewModel.isValidLength(it.view().text.toString()) }
            .subscribe {
                sendAnalyticsEvent("next_clicked", eventType = "button")
                val shortCode = it.view().text.toString()
                val info = ShortCode(shortCode)
                viewModel.validateShortCode(info)
            }
            .addTo(disposables)



        getPage()
            ?.nextCta
            ?.let {
                requireView().findViewById<LoadingButton>(ViewIds.nextButton).setText(it.title)
                // If the action cannot be resolved against the page actions, the button keeps its
                // title but gets no click handler.
                it.action
                    ?.toAction(getPage()?.actions)
                    ?.let { action ->
                        requireView().findViewById<LoadingButton>(ViewIds.nextButton)
                            .throttleClicks(schedulerProvider) { _, _ ->
                                response?.let {
                                    // Clicks are ignored while response is null. Each click
                                    // overwrites the shortCode param in the shared action with the
                                    // current trimmed text before calling the view model.
                                    action.params["shortCode"] = requireView().findViewById<TextInputEditText>(ViewIds.shortCodeEditText).text!!.trimmedString()
                                    viewModel.callAction(action, it)
                                }
                            }
                    }
            }
        getPage()
            ?.cancelCta
            ?.let {
                requireView().findViewById<LoadingButton>(ViewIds.cancelButton).setText(it.title)
                it.action
                    ?.toAction(getPage()?.actions)
                    ?.let { action ->
                        requireView().findViewById<LoadingButton>(ViewIds.cancelButton)
                            .throttleClicks(schedulerProvider) { _, _ ->
                                response?.let {
                                    // Cancel sends its resolved action with the current response
                                    // and no extra params.
                                    viewModel.callAction(action, it)
                                }
                            }
                    }
            }

        // The same spanned message replaces any shortCodeWarning text set earlier into errorMsg.
        val contactCare = getString(R.string.error_msg)

        val ss = SpannableString(contactCare)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                launchActivity(CareOverviewActivity.CareOverviewIntents.createIntent(activity!!.applicationContext))
            }
        }

        // Characters 66..87 of the error message link to the care overview screen
        ss.setSpan(clickableSpan, 66, 87, 0)
        ss.setSpan(ForegroundColorSpan(Color.BLUE), 66, 87, 0)
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        requireView().findViewById<TextView>(ViewIds.errorMsg).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(ViewIds.errorMsg).setText(ss, TextView.BufferType.SPANNABLE)
    }

    override fun releaseViews() {
        // Paired with initViews so the fragment stops receiving states once its views are
        // released.
        viewModel.liveUiModel.removeObservers(this)
    }

    override fun initViews() {
        // The observer assumes a non-null state; a null value would throw at the !!.
        viewModel.liveUiModel.observe(this, Observer { handleViewState(it!!) })
    }

    /**
     * Idle and Reset only hide the loader, while every other state detaches the loading content
     * first. ShortCodeData is only logged.
     */
    private fun handleViewState(state: ActivationState) {

        if (state is ActivationState.Idle) {
            (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
        } else if (state is ActivationState.ShortCodeData) {
            (activity as? LoadingHost)?.detachContent()
            Logger.log("short code data " + state)
        } else if (state is ActivationState.FlowSuccess) {
            (activity as? LoadingHost)?.detachContent()
            // FlowSuccess has no redelivery check, so every delivery starts the activity with the
            // response.
            startActivity(
                ColdSimActivateStartupActivity.newIntentForResponse(
                    activity!!.applicationContext, state.response
                )
            )
        } else if (state is ActivationState.Error) {
            (activity as? LoadingHost)?.detachContent()
            // A redelivered error still detaches content but returns before clearing the field or
            // showing the error again.
            if (state.isRedelivered) return
            // Clearing comes before showView on purpose. The resulting text change disables next
            // and hides nothing yet, and the error pair is then shown. In the other order, the
            // text change would hide the error at once.
            requireView().findViewById<TextInputEditText>(ViewIds.shortCodeEditText).setText("")
            showView(requireView().findViewById<ImageView>(ViewIds.errorImage))
            showView(requireView().findViewById<TextView>(ViewIds.errorMsg))
            requireView().findViewById<LoadingButton>(ViewIds.nextButton).disable()
        } else if (state is ActivationState.Reset) {
            (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
        } else if (state is ActivationState.CtaError) {
            // Unlike Error, a redelivered CtaError returns before detachContent, so detaching
            // happens only for a fresh CtaError.
            if (state.isRedelivered) return
            requireView().findViewById<TextInputEditText>(ViewIds.shortCodeEditText).setText("")
            showView(requireView().findViewById<ImageView>(ViewIds.errorImage))
            showView(requireView().findViewById<TextView>(ViewIds.errorMsg))
            requireView().findViewById<LoadingButton>(ViewIds.nextButton).disable()
            (activity as? LoadingHost)?.detachContent()
        } else if (state is ActivationState.CtaSuccess) {
            (activity as? LoadingHost)?.detachContent()
            // Content is detached on every CtaSuccess, but the fragment flow is launched only for
            // a fresh, non-redelivered state.
            if (state.isRedelivered) return
            viewModel.launchFragmentFlow(this, state.response)
        }

    }

    companion object : ResponseToBlockMapper {

        /**
         * Creates the fragment with the response serialized in its arguments under
         * BaseFragment.keys.responseKey().
         */
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            return ShortCodeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BaseFragment.keys.responseKey(), response)
                }
            }
        }

    }

}
