/*
 * Lets the user write a thank-you note for an accepted group request and sends it through
 * GroupThankViewModel. onCreate inflates the layout, wires the help and up-navigation buttons,
 * subscribes to the view model's uiModel, then binds the intent extras. The send button combines
 * the typed text and the forwarded extras into a ThankRequestDTO. Results arrive as ThanksUiModel
 * values in dispatchUiModel, which clears the current content and, for fresh results, pushes
 * RequestAcceptedThanksFragment or shows the error. The LoadingHost methods all delegate to a
 * single FragmentStackNavigator built on the support fragment manager.
 */
package com.mirodor.flagship.core.group.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.group.model.ThankRequestDTO
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.group_request_accepted_thanks_note.*
import timber.log.Timber

class GroupRequestAcceptedThanksActivity : BaseActivity(), LoadingHost {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy, so the factory is read on first use in onCreate. At construction the lateinit field is
     * still unset, and reading it then would throw.
     */
    private val viewModel: GroupThankViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[GroupThankViewModel::class.java]
    }

    private val fragmentLoadingDelegate = FragmentStackNavigator(supportFragmentManager)

    private fun bindThanksNote() {
        val groupName = intent.getStringExtra(Launcher.INTENT_GROUP_NAME)
        val gifterId = intent.getStringExtra(Launcher.INTENT_GIFTER_ID)
        val requesterDueDate = intent.getStringExtra(Launcher.INTENT_REQUESTER_DUE_DATE)
        val requesterName = intent.getStringExtra(Launcher.INTENT_REQUESTER_NAME)

        val message = String.format(resources.getString(R.string.request_accepted_thanks_note_header), requesterName)
        thanksNoteMessageHeader.text = message

        // The note text is read when the button is clicked, not during binding, so it holds
        // whatever the user has typed. An empty field sends an empty message.
        thanksNoteSendButton.throttleClicks(scheduler) { _, _ ->
            val thanksMessage = thanksNotMembersDetails.text.toString()
            val thankRequestDTO = ThankRequestDTO(gifterId, thanksMessage, groupName, requesterDueDate)
            viewModel.sendThankRequest(thankRequestDTO)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        setContentView(R.layout.group_request_accepted_thanks_note)

        careThanksNote.setOnClickListener {
            startActivity(CareOverviewActivity.createIntent(this, true))
        }
        setThrottledClickListener(upNavThanksNote) {
            onBackPressed()
        }

        // The !! assumes the LiveData never emits null; a null value would throw here.
        viewModel.uiModel.observe(this, Observer { dispatchUiModel(it!!) })
        bindThanksNote()
    }

    private fun dispatchUiModel(uiModel: ThanksUiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            is ThanksUiModel.Success -> {
                detachContent()
                // A redelivered result only clears the content, so the thanks fragment is not
                // pushed a second time for the same success.
                if (uiModel.isRedelivered) return

                val action = NavigationAction(RequestAcceptedThanksFragment.newInstance())
                fragmentLoadingDelegate.attachContent(action)
            }
            is ThanksUiModel.Error -> {
                detachContent()
                if (uiModel.isRedelivered) return
                showError(uiModel.error)
            }
            // Empty only turns the loader off, and Loading leaves the screen as it is.
            ThanksUiModel.Empty -> setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            ThanksUiModel.Loading -> Unit
        }
    }

    override fun attachContent(action: NavigationAction) {
        fragmentLoadingDelegate.attachContent(action)
    }

    override fun detachContent() {
        fragmentLoadingDelegate.detachContent()
    }

    override fun setLoading(isLoading: Boolean, style: LoaderStyle) {
        fragmentLoadingDelegate.setLoading(isLoading, style)
    }

    companion object Launcher {
        /**
         * Nullable inputs are stored as they are. bindThanksNote reads them back under the same
         * keys and gets null for any that were null or missing.
         */
        fun createIntent(
            context: Context,
            groupName: String?,
            gifterId: String?,
            requesterName: String?,
            requesterDueDate: String?
        ): Intent {
            return Intent(context, GroupRequestAcceptedThanksActivity::class.java).apply {
                putExtra(INTENT_GROUP_NAME, groupName)
                putExtra(INTENT_GIFTER_ID, gifterId)
                putExtra(INTENT_REQUESTER_DUE_DATE, requesterDueDate)
                putExtra(INTENT_REQUESTER_NAME, requesterName)
            }
        }

        const val INTENT_GROUP_NAME = "groupName"
        const val INTENT_GIFTER_ID = "gifterId"
        const val INTENT_REQUESTER_DUE_DATE = "requesterDueDate"
        const val INTENT_REQUESTER_NAME = "requesterName"
    }
}
