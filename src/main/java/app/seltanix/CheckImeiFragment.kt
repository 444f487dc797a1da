/*
 * Shows a page where the user enters or autofills a device identifier, checks it against the
 * page's validators as they type, and submits it through the page's call-to-action with the flow
 * view model. Heading, description, placeholder, validators and actions all come from the page
 * supplied by the base class, and links inside the HTML text go through executeActionRef. The
 * rationale dialog's positive button, the permission result callback and the no-rationale path
 * each lead to prefillAndSubmitImei, which requests the phone permission if it is missing or else
 * fills and submits the identifier. Results come back as FlowState values observed from the view
 * model. A Success is stored and only navigated to once the progress circle finishes its
 * completion animation.
 */
package app.seltanix

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.permissions.PermissionHandler
import com.mirodor.flagship.core.permissions2.PermissionCallback
import com.mirodor.flagship.core.permissions2.PermissionRequestInfo
import com.mirodor.flagship.core.permissions2.PermissionResult
import com.mirodor.flagship.core.permissions2.PermissionType
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.BrFabProgressCircle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.createAppSettingsIntent
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.isEmulator
import com.mirodor.flagship.core.util.showKeyboard
import com.mirodor.flagship.salesforce.ui.SingleKnowledgeArticleActivity
import com.mirodor.flagship.servicesignup.general.model.ServiceFeatureType
import com.mirodor.flagship.servicesignup.general.ui.SingleFaqActivity
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.template_checkimei.*
import timber.log.Timber

/**
 * Implements GroupFinder so a dialog shown with a tag can be mapped back to a listener through
 * findGroup.
 */
class CheckImeiFragment : BasePageFragment<TextInputPage>(), GroupFinder {

    override fun getLayoutResId() = R.layout.template_checkimei

    /**
     * The factory is wrapped in its own lazy, so viewModelFactory is read only when viewModel is
     * first used, not while the fragment is being constructed.
     */
    private val viewModel: NafFlowViewModel by run {
        val factory = lazy { viewModelFactory }
        lazy { ViewModelProviders.of(this, factory.value).get(NafFlowViewModel::class.java) }
    }

    /**
     * Neither lateinit field is assigned in this class; both must be set before any permission
     * check or device-id read, or access throws.
     */
    lateinit var permissionsHelper: PermissionHandler
    lateinit var telephonyManager: TelephonyManager
    /**
     * Holds the response from the last FlowState.Success until the circle's completion callback
     * uses it; while null, that callback only detaches the host content.
     */
    private var pendingResponse : NAFResponse? = null

    /**
     * Reads the identifier without checking the permission itself, so callers must already hold
     * it, as prefillAndSubmitImei does. On API 26 and up the IMEI wins over the MEID: a device
     * with no IMEI but an MEID yields the MEID, and one with neither yields null. Older versions
     * use the deprecated deviceId.
     */
    private val deviceIdValue: String?
        @SuppressLint("MissingPermission", "NewApi", "HardwareIds")
        get() {
            // Emulators get a fixed test value, so the prefill path can run without real telephony
            // hardware.
            if (isEmulator()) {
                Timber.d("[getDeviceId] emulator detected - returning hardcoded test device id value")
                return "111111111111111"
            }
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val imei = telephonyManager.imei
                val meid = telephonyManager.meid
                when {
                    imei != null -> {
                        Timber.d("[getDeviceId] returning imei")
                        imei
                    }
                    meid != null -> {
                        Timber.d("[getDeviceId] returning meid")
                        meid
                    }
                    else -> null
                }
            } else {
                Timber.d("[getDeviceId] returning deviceId")
                @Suppress("DEPRECATION")
                telephonyManager.deviceId
            }
        }

    /**
     * When the handler reports that a rationale is due, the dialog's positive button later reaches
     * prefillAndSubmitImei through findGroup and dialogListener. Otherwise prefill runs at once
     * and requests the permission itself if needed.
     */
    private fun showWarmWelcomeDialog() {
        val fragActivity = activity ?: return
        if (permissionsHelper.shouldShowRationale(fragActivity, phonePermission.type, phonePermission.reason)) {
            MessageDialogFragment.Builder(fragActivity).apply {
                setTitleRes(R.string.imei_entry_warm_welcome_phone_permission_dialog_title)
                setMessageRes(R.string.imei_entry_warm_welcome_phone_permission_dialog_description)
                setPositiveRes(R.string.imei_entry_warm_welcome_phone_permission_dialog_positive_button)
                setNegativeRes(R.string.imei_entry_warm_welcome_phone_permission_dialog_negative_button)
            }
                .build()
                .showForFragment(this, "WARM_WELCOME_PHONE_PERMISSION_DIALOG")
        } else {
            prefillAndSubmitImei()
        }
    }


    private fun setupViews(context: Context) {
        // pull back title
        imeiTitle.setHtmlTextViewContent(page?.heading) {
            action -> executeActionRef(action) }

        // pull back description
        imeiDescription.setHtmlTextViewContent(page?.description) {
            action -> executeActionRef(action) }

        // hint for text entry
        imeiTextInputLayout.hint = page?.input?.placeholder ?: ""

        // lookup id link
        lookupIdButton.hideView()
        // The link's content is still bound even though the view is hidden above, so its actions
        // route through executeActionRef if it becomes visible.
        lookupIdButton.setHtmlTextViewContent(page?.input?.desc) {
            action -> executeActionRef(action) }

        // query field
        imeiEdit.requestFocus()
        imeiEdit.showKeyboard()
        // Every text change reruns the page validators, so the next button is visible only while
        // the current text passes them. The subscription is added to getDisposables so it is
        // disposed with the base class's other subscriptions.
        imeiEdit.textChangeEvents()
            .doOnNext {
                // A before of 0 with a count of at least 1 means characters were inserted without
                // replacing any, such as typing a digit. Deletions have a count of 0 and do not
                // scroll.
                if (it.before() == 0 && it.count() >= 1) {
                    // on 'text add' event, scroll to show the top of the text input layout
                    scrollview.scrollTo(0, imeiTextInputLayout.top) } }
            .map { text -> FlowUtils.helpers.checkValidators(imeiTextInputLayout, text.text().toString(), page?.input?.validators) }
            .subscribe { valid ->
                when {
                    valid -> nextButton.show()
                    else -> nextButton.hide()
                }
            }
            .addTo(getDisposables())

        // The keyboard's editor action submits only when the validators pass, which matches the
        // button's visibility rule.
        imeiEdit.throttleAndFilterEnabledEditorActionEvents()
            .filter { text -> FlowUtils.helpers.checkValidators(imeiTextInputLayout, text.view().text.toString(), page?.input?.validators) }
            .subscribe { text -> submitDeviceId(text.view().text.toString()) }
            .addTo(getDisposables())


        // navigate once the circle animation has completed
        fabProgressCircle.addOnLayoutChangeListener(BrFabProgressCircle.layoutChangeListener)
        // Completion of the circle animation is where a successful submit actually navigates.
        fabProgressCircle.setOnCompletionListener(::fabCompletionAnimationFinished)

        // The button is shown only after validation passes, so its text is submitted without
        // checking it again.
        nextButton.setThrottledClickListener {
            submitDeviceId(imeiEdit.text.toString())
        }
    }

    /**
     * Refs that do not resolve against the page's actions are ignored. Native actions always
     * return early, and of these only the "findimei" destination does anything. A cache action to
     * "faqImei" opens help, and every other action goes to performStandardAction.
     */
    private fun executeActionRef(actionRef: NAFActionRef) {
        actionRef.toAction(page?.actions)?.let { action ->
            when {
                action.type == NAFActionType.NATIVE -> {
                    when {
                        action.destination == "findimei" -> {
                            showWarmWelcomeDialog()
                        }
                    }
                    return
                }
                action.type == NAFActionType.CACHE && action.destination == "faqImei" -> {
                    openFindDeviceIdHelp()
                }
                else -> {
                    // Nothing happens while response is null.
                    response?.let { r ->
                        viewModel.performStandardAction(
                            action,
                            r
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs after completeProgress finishes animating. It detaches the host's loading content first
     * and then navigates with the stored response.
     */
    private fun fabCompletionAnimationFinished() {
        (activity as? LoadingHost)?.detachContent()
        pendingResponse?.let { r ->  viewModel.navigateToFragment(this, r) }
    }

    /**
     * The view model's FAQ flag chooses between the knowledge-article screen and the FAQ screen,
     * both for the FindImei feature. Nothing opens while the fragment has no context.
     */
    private fun openFindDeviceIdHelp() {
        Timber.d("[findDeviceIdClicked] findDeviceIdLink link clicked")
        context?.let { fragCtx ->
            if (viewModel.isSalesforceFaqEnabled()) {
                startActivity(
                    SingleKnowledgeArticleActivity.createIntent(fragCtx, ServiceFeatureType.FindImei)
                )
            } else {
                startActivity(
                    SingleFaqActivity.createIntent(fragCtx, ServiceFeatureType.FindImei)
                )
            }
        }
    }

    //
    // state changes
    //
    private fun onUiModelChanged(uiModel: FlowState) {
        Timber.d("[onCheckImeiUiModelChanged] uiModel=$uiModel")

        // States flagged as redelivered return before their one-time effects, so a snackbar or a
        // navigation is not repeated.
        when (uiModel) {
            FlowState.Idle              -> fabProgressCircle.hideProgress()
            // Loading drives the spinner on the circle, while the host loader is set with the
            // blank style.
            FlowState.Loading           -> {
                fabProgressCircle.showProgress()
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.BLANK)
            }
            FlowState.Empty             -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is FlowState.Error     -> {
                if (uiModel.isRedelivered) return
                (activity as? LoadingHost)?.detachContent()
                fabProgressCircle.hideProgress()
                // Falls back to a fresh GeneralError's message and then to an empty string, so the
                // snackbar always receives text.
                val errorMessage = uiModel.error.message ?: GeneralError().message ?: ""
                showSnackbarText(errorMessage)
            }
            is FlowState.Success   -> {
                if (uiModel.isRedelivered) return
                pendingResponse = uiModel.response
                // Reaching this line means isRedelivered is false, because of the return above.
                fabProgressCircle.completeProgress(uiModel.isRedelivered)
            }
            is FlowState.StandardError     -> {
                (activity as? LoadingHost)?.detachContent()
                if (uiModel.isRedelivered) return
                val errorMessage = uiModel.error.message ?: GeneralError().message ?: ""
                showSnackbarText(errorMessage)
            }
            is FlowState.StandardSuccess   -> {
                (activity as? LoadingHost)?.detachContent()
                if (uiModel.isRedelivered) return
                // Unlike Success, a StandardSuccess navigates straight away without waiting for
                // the circle animation.
                viewModel.navigateToFragment(this, uiModel.response)
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun prefillAndSubmitImei() {
        when {
            // When the permission is missing, the answer arrives in onRequestPermissionsResult,
            // which calls back here on GRANTED.
            !permissionsHelper.isGranted(phonePermission.type) ->
                permissionsHelper.requestFromFragment(this, phonePermission.type, phonePermission.reason)
            else -> {
                val imei = deviceIdValue
                Timber.d("[prefillAndSubmitImei] prefilling device id: '$imei'")
                imeiEdit.setText(imei)
                // Submits right after filling the field, without running the validators the button
                // and editor paths rely on.
                submitDeviceId(imeiEdit.text.toString())
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun showPermissionDeniedSnackbar() {
        // The application is needed to build the app-settings intent. If the fragment is detached,
        // no snackbar is shown.
        val application = activity?.application ?: return
        Snackbar.make(rootLayout, R.string.imei_entry_phone_permissions_snackbar_text, 0).run {
            setAction(R.string.imei_entry_phone_permissions_snackbar_action, View.OnClickListener{
                startActivity(application.createAppSettingsIntent())
            })
            show()
        }
    }

    private fun submitDeviceId(deviceId: String) {
        // The deviceId param is written into the action's own params map. Nothing is sent if the
        // page has no cta action or response is null.
        page?.cta?.action?.toAction(page?.actions)?.let { action ->
            response?.let { r ->
                action.params["deviceId"] = deviceId
                // The action's params map is written in place, so each submit overwrites the
                // previous deviceId before the action is performed.
                viewModel.performAction(action, r)
            }
        }

    }

    //
    // GroupFinder
    //
    override fun findGroup(id: String?): DialogListener = when (id) {
        "WARM_WELCOME_PHONE_PERMISSION_DIALOG" -> dialogListener
        else -> {
            // Any tag other than the rationale dialog's gets the default listener.
            Timber.d("[provide] unhandled dialog listener")
            DialogListener.DEFAULT
        }
    }

    private val dialogListener = object : DialogListener {
        // Only the positive click is overridden. After the default handling it runs prefill, which
        // requests the permission if it is still missing.
        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            super.onPositiveClicked(dialog)
            prefillAndSubmitImei()
        }
    }

    //
    // lifecycle
    //
    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(BackgroundStyle.WHITE, FlowUtils.helpers.backIconFor(page))
        setTitle(page?.pageTitle ?: "")
        // Toolbar and title are set before the views are wired to the page content.
        setupViews(parentRootView.context)
    }

    override fun onDestroyView() {
        // Removes the shared layout listener added in setupViews. The null-safe call covers a view
        // that is already gone.
        fabProgressCircle?.removeOnLayoutChangeListener(BrFabProgressCircle.layoutChangeListener)
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        activity?.let { fragActivity ->
            val permissionResponse = permissionsHelper.handlePermissionResult(fragActivity, requestCode, permissions, grantResults)
            when {
                // Only results for the phone permission type are handled. A plain denial does
                // nothing, while a permanent denial offers the settings snackbar.
                permissionResponse.typeAndCode.requestType == phonePermission.type -> {
                    when (permissionResponse.responseType) {
                        PermissionResult.GRANTED -> prefillAndSubmitImei()
                        PermissionResult.DENIED_PERMANENTLY -> showPermissionDeniedSnackbar()
                        else -> {}
                    }
                }
                else -> Timber.d("[onRequestPermissionsResult] unhandled requestCode of $requestCode")
            }
        }
        // The superclass is called after handling in every case, including when there is no
        // activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun releaseViews() {
        // Removes the observers registered in initViews, so a later initViews does not add a
        // duplicate observer.
        viewModel.uiState.removeObservers(this)
    }


    companion object FACTORY : ResponseToBlockMapper {
        /**
         * The response goes into the arguments under BaseFragment.ARG_RESPONSE through
         * putSerializable, so it must be Serializable.
         */
        override fun toBlock(naf: NAFResponse): BasePageFragment<*> = CheckImeiFragment().apply {
            val args = Bundle()
            args.putSerializable(BaseFragment.ARG_RESPONSE, naf)
            arguments = args
        }


        /**
         * This one value is used for the rationale check, the request, and for matching the
         * request type in onRequestPermissionsResult.
         */
        val phonePermission: PermissionRequestInfo = PermissionRequestInfo(
            PermissionType.READ_PHONE,
            PermissionCallback.AUTOFILL_IMEI
        )

        /** The phone permission this screen asks for, as other screens that autofill the IMEI read it. */
        fun getPhonePermissionConfig(): PermissionRequestInfo = phonePermission
    }

    //
    // BaseFragment implementation
    //
    override fun getScrollTargetId(): Int = R.id.scrollview
    override fun getScrollView(): View? = scrollview

    override fun initViews() {
        // The observer is bound to this fragment's lifecycle, so LiveData delivers only while it
        // is active. A null state would throw at the non-null assertion.
        viewModel.uiState.observe(this, Observer<FlowState> { onUiModelChanged(it!!) })
    }
}
