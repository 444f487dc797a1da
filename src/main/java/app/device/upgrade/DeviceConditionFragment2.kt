/*
 * Shows a device's condition questions as a column of toggle buttons, keeps a yes or no answer for
 * each one, and submits the answers to move on to the next device screen. newInstance packs the
 * OS, make, model and question data into the arguments. onViewReady reads the data back, builds
 * one button per question and wires the continue button to send the collected answers through the
 * view model. Click handlers keep the no-issue button and the other buttons mutually exclusive,
 * and they enable continue only while some choice is active. The view model's submit state returns
 * through dispatchResult, which shows an error or navigates on with the returned details and the
 * stored device arguments.
 */
package app.device.upgrade

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.resources.main.ViewIds
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.loadImage
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.device.model.DeviceConditionsData
import com.mirodor.flagship.device.model.QuestionRequest
import com.mirodor.flagship.device.model.SubmitConditionsRequest
import com.yahoo.harmony.R
import timber.log.Timber

/**
 * This fragment displays list of conditions available to choose from to identify any issue on the user's device. The
 * chosen conditions are submitted and the result leads to the next screen.
 */
@TealiumPage(flowName = "", pageName = "device_condition")
class DeviceConditionFragment2 : BaseFragment() {

    /**
     * Argument keys. The three device strings are read back only in dispatchResult, and the
     * condition data only in onViewReady.
     */
    companion object {
        private const val ARG_OS = "ARG_OS"
        private const val ARG_MAKE = "ARG_MAKE"
        private const val ARG_MODEL = "ARG_MODEL"
        private const val CONDITION_DATA = "CONDITION_DATA"

        /**
         * The fragment reads all four values from its arguments, so it should be built through
         * this factory. The condition data travels as a Parcelable.
         */
        fun newInstance(os: String, make: String, model: String, deviceConditionsData: DeviceConditionsData): Fragment {
            return DeviceConditionFragment2().apply {
                arguments = Bundle().apply {
                    putString(ARG_OS, os)
                    putString(ARG_MAKE, make)
                    putString(ARG_MODEL, model)
                    putParcelable(CONDITION_DATA, deviceConditionsData)
                }
            }
        }
    }

    /**
     * Created lazily on first use from viewModelFactory and scoped to this fragment.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(DeviceConditionViewModel::class.java)
    }

    /**
     * It holds the IDs of all condition buttons.
     */
    private val selectedIds = mutableSetOf<String>()

    /**
     * It holds request body for submitting the device conditions.
     */
    val questionRequests = mutableListOf<QuestionRequest>()

    /**
     * Set to "-1" when a NO_ISSUES question exists, otherwise it stays empty.
     */
    private var noIssueId: String = ""

    /**
     * These alphas are applied only to a button's image and text, not to the button container. 0.4
     * marks a button that cannot be picked at the moment.
     */
    private val dimmedAlpha = 0.4f
    private val enabledAlpha = 1.0f

    override fun getLayoutResId(): Int = R.layout.fragment_device_condition

    override fun getScrollTargetId(): Int = R.id.deviceConditionRoot

    /**
     * The fragment is the lifecycle owner here, and releaseViews removes the same observers.
     */
    override fun initViews() {
        viewModel.submitStateLive.observe(this, Observer { it.dispatchResult() })
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.BACK, R.string.device_upgrade_toolbar_text)
        // Continue starts disabled, and only the click handlers below enable it.
        requireView().findViewById<LoadingButton>(ViewIds.deviceCondContinue).isEnabled = false
        // The list is read when the button is clicked, so the request carries every toggle made up
        // to that moment. A "continue_clicked" event is also tracked.
        requireView().findViewById<LoadingButton>(ViewIds.deviceCondContinue).throttleAndTrackEvents(schedulerProvider, "continue_clicked") { _, _ ->
            viewModel.submitDeviceConditionStatus(SubmitConditionsRequest(questionRequests))
        }
        // The condition data comes only from the arguments written by newInstance.
        populateConditions(arguments?.getParcelable(CONDITION_DATA))
    }

    override fun releaseViews() {
        viewModel.submitStateLive.removeObservers(this)
    }

    override fun getScrollView(): NestedScrollView {
        return requireView().findViewById(ViewIds.deviceConditionRoot)
    }

    private fun populateConditions(conditionData: DeviceConditionsData?) {
        // Any content attached to the loading host is detached before the buttons are built.
        if (activity is LoadingHost) {
            (activity as LoadingHost).detachContent()
        }

        requireView().findViewById<TextView>(ViewIds.deviceCondHeader).text = conditionData?.header
        requireView().findViewById<TextView>(ViewIds.deviceCondFooter).text = conditionData?.footer
        // The container is cleared first so that building again does not stack a second set of
        // buttons.
        requireView().findViewById<LinearLayout>(ViewIds.conditionBtnLayout).removeAllViews()

        // FROM_HTML_MODE_COMPACT needs API 24 (N), so older devices use the one-argument form.
        requireView().findViewById<TextView>(ViewIds.deviceCondDesc).text =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(conditionData?.desc, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    Html.fromHtml(conditionData?.desc)
                }

        // The no-issue question gets a fixed local id
        conditionData?.questions?.filter { it.type == "NO_ISSUES" }?.forEach {
            // noIssueId is only assigned here, so it stays empty when no question has type
            // NO_ISSUES. The same local id is written into the question so the button tag and the
            // comparisons in the click handler match.
            noIssueId = "-1"
            it.id = "-1"
        }

        // The !! operators make a missing parcel or a null question list throw. Each question
        // becomes one button, added in list order.
        conditionData!!.questions!!.forEachIndexed { _, c ->
            val conditionButton = LayoutInflater.from(context)
                    .inflate(
                            R.layout.widget_device_condition_button,
                            requireView().findViewById(ViewIds.conditionBtnLayout), false
                    ) as ConstraintLayout

            // These lookups run inside the inflated button, so each handler styles only its own
            // image and text.
            val tvConditionText = conditionButton.findViewById<TextView>(R.id.deviceConditionText)
            val ivConditionImage = conditionButton.findViewById<ImageView>(R.id.deviceConditionImage)

            c.image?.let {
                ivConditionImage.loadImage(it)
            }
            // Null text and empty text both show as blank.
            tvConditionText.text = if (c.text.isNullOrEmpty()) "" else c.text

            // A question without an id gets no tag, is not put in selectedIds and gets no request
            // entry.
            c.id?.apply {
                selectedIds.add(this)
                conditionButton.tag = this
                if (this != noIssueId) {
                    // Each answer starts as the question's "no" answer, so an untouched question
                    // is submitted as no. The no-issue question is never part of the request.
                    val questionRequest = QuestionRequest(
                            this,
                            c.answers?.no
                    )
                    questionRequests.add(questionRequest)
                }
            }



            // Handle the click listener
            conditionButton.setOnClickListener { view ->
                trackEvent(c.text ?: "")
                // The activated flag drives all the logic below, and the checkbox only mirrors it
                // visually.
                view.isActivated = !view.isActivated
                val conditionCheck = conditionButton.findViewById<View>(R.id.deviceConditionCheck) as CheckBox
                conditionCheck.isChecked = !conditionCheck.isChecked
                // Tags hold question ids, so this matches only the button whose id was rewritten
                // to noIssueId.
                if (noIssueId == view.tag) {
                    if (view.isActivated) {
                        // Turning no-issue on forces every other button inactive, disabled and
                        // dimmed, which makes the two kinds of choice mutually exclusive.
                        for (tag in selectedIds) {
                            if (noIssueId != tag) {
                                deactivateButton(
                                        requireView().findViewById<LinearLayout>(ViewIds.conditionBtnLayout)
                                                .findViewWithTag(tag)
                                )
                            }
                        }
                        // No-issue alone is a complete answer, so continue becomes available.
                        requireView().findViewById<LoadingButton>(ViewIds.deviceCondContinue).isEnabled = true
                    } else {
                        // Turning no-issue off re-enables the other buttons but leaves them
                        // inactive, so nothing is chosen and continue is disabled again.
                        for (tag in selectedIds) {
                            if (noIssueId != tag) {
                                activateButton(
                                        requireView().findViewById<LinearLayout>(ViewIds.conditionBtnLayout)
                                                .findViewWithTag(tag)
                                )
                            }
                        }
                        requireView().findViewById<LoadingButton>(ViewIds.deviceCondContinue).isEnabled = false
                    }
                } else {
                    // Example: for questions "7" and "8", tapping "7" on sets its request answer
                    // to answers.yes, and tapping it again sets it back to answers.no.
                    questionRequests.filter { qr -> qr.questionId == view.tag }
                            .forEach {
                                it.answerId = if (view.isActivated) c.answers?.yes else c.answers?.no
                            }
                    // This is null when no button carries noIssueId, and the safe calls below then
                    // skip the no-issue styling.
                    val noIssueBtn: ConstraintLayout? =
                            requireView().findViewById<LinearLayout>(ViewIds.conditionBtnLayout)
                                    .findViewWithTag<ConstraintLayout>(noIssueId)

                    // Example: with "7" the only active button, this returns false, so continue is
                    // enabled and no-issue is dimmed. Turning "7" off makes it return true, which
                    // disables continue and restores no-issue.
                    if (checkOtherButtonsInactive(
                                    noIssueId,
                                    requireView().findViewById<LinearLayout>(ViewIds.conditionBtnLayout),
                                    selectedIds
                            )
                    ) {
                        requireView().findViewById<LoadingButton>(
                                ViewIds.deviceCondContinue
                        ).isEnabled = false
                        // No-issue becomes selectable again once no other condition is active.
                        noIssueBtn?.isEnabled = true
                        noIssueBtn?.isClickable = true
                        brightenButton(noIssueBtn)
                        noIssueBtn?.background = noIssueBtn?.resources?.getDrawable(R.drawable.btn_bg_blue_outline, null)
                    } else {
                        requireView().findViewById<LoadingButton>(
                                ViewIds.deviceCondContinue
                        ).isEnabled = true
                        // While any other condition is active, no-issue cannot be tapped, so it
                        // cannot be combined with them.
                        noIssueBtn?.isEnabled = false
                        noIssueBtn?.isClickable = false
                        dimButton(noIssueBtn)
                        noIssueBtn?.background = noIssueBtn?.resources?.getDrawable(R.drawable.btn_bg_blue_outline_device, null)
                    }
                }
            }
            // The button is added only after its tag and listener are set.
            requireView().findViewById<LinearLayout>(ViewIds.conditionBtnLayout).addView(
                    conditionButton
            )
        }
        // Continue is shown only after every button has been built.
        requireView().findViewById<LoadingButton>(ViewIds.deviceCondContinue).showView()
    }

    /**
     * This removes noIssueId from the set it is given, which is the fragment's own selectedIds, so
     * later passes skip it. It returns false at the first activated button and true when none is
     * active, including when the set is empty.
     */
    private fun checkOtherButtonsInactive(noIssueId: String, viewGroup: View, selectedIds: MutableSet<String>): Boolean {
        selectedIds.remove(noIssueId)
        selectedIds.forEach {
            viewGroup.findViewWithTag<View>(it).apply {
                if ((this as ConstraintLayout).isActivated) return false
            }
        }
        return true
    }

    /**
     * Restores a button to selectable without changing its activated state.
     */
    private fun activateButton(btn: ConstraintLayout?) {
        btn?.apply {
            isEnabled = true
            isClickable = true
            brightenButton(btn)
            background = resources.getDrawable(R.drawable.btn_bg_blue_outline, null)
        }
    }

    /**
     * Only the image and text fade. Enabled and clickable are set by the callers.
     */
    private fun dimButton(btn: ConstraintLayout?) {
        btn?.apply {
            val buttonImage = getViewById(R.id.deviceConditionImage)
            buttonImage.alpha = dimmedAlpha

            val buttonText = getViewById(R.id.deviceConditionText)
            buttonText.alpha = dimmedAlpha
        }
    }

    private fun brightenButton(btn: ConstraintLayout?) {
        btn?.apply {
            val buttonImage = getViewById(R.id.deviceConditionImage)
            buttonImage.alpha = enabledAlpha

            val buttonText = getViewById(R.id.deviceConditionText)
            buttonText.alpha = enabledAlpha
        }
    }

    /**
     * Clears the activated flag and blocks taps on the button, so no-issue stays the only active
     * choice.
     */
    private fun deactivateButton(btn: ConstraintLayout?) {
        btn?.apply {
            isActivated = false
            isEnabled = false
            isClickable = false
            dimButton(btn)
            background = resources.getDrawable(R.drawable.btn_bg_blue_outline_device, null)
        }
    }

    /**
     * A state marked as redelivered is dropped, so only fresh states reach the branches below.
     */
    private fun DeviceConditionState.dispatchResult() {
        if (this.isRedelivered) {
            return
        }
        // On Loading, setLoading is called with false and the light blue loader style.
        if (this is DeviceConditionState.Loading) {
            (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
        } else if (this is DeviceConditionState.Error) {
            (activity as? LoadingHost)?.detachContent()
            // The error is shown to the user and also logged through Timber.
            showError(this.error)
            Timber.e(this.error.message)
        } else if (this is DeviceConditionState.SuccessSubmitRequest) {
            (activity as? LoadingHost)?.detachContent()
            // Navigation happens only when the submit result carries details. A null value leaves
            // the user on this screen.
            this.deviceConditionDetails?.apply {
                // A missing argument falls back to an empty string.
                val osVersion = arguments?.getString(ARG_OS) ?: ""
                val make = arguments?.getString(ARG_MAKE) ?: ""
                val model = arguments?.getString(ARG_MODEL) ?: ""
                // The next screen is added on top of this one with StackAction.Add, and it
                // receives the details, their insurance value and the device fields.
                dispatchAction(
                        NavigationAction(
                                DeviceConditionFragment
                                        .newInstance(this, this.insurance, osVersion, make, model),
                                StackAction.Add))
            }
        }
    }
}
