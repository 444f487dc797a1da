/*
 * Renders one pre-activation checklist row that tracks email verification from
 * EmailVerificationState values the host pushes into updateUiModel. The host must call
 * bindHandlers first, because it stores the success and error callbacks that updateUiModel later
 * invokes. It also wires the resend button to the host's press handler. Verification states only
 * change texts, icons and visibility. Sending and Error states are passed outward instead of
 * drawn, unless they report themselves as redelivered.
 */
package com.mirodor.flagship.activation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.setTextResourceWithFade
import com.mirodor.flagship.core.util.setTextWithFade
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.pre_active_checklist_item_view.view.*
import timber.log.Timber

class PreActiveChecklistEmailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    /**
     * Both callbacks are lateinit, so updateUiModel throws if a Sending or Error state arrives
     * before bindHandlers has stored them.
     */
    private lateinit var generalErrorHandler: (GeneralError) -> Unit
    private lateinit var validateEmailSentSuccessfullyHandler: () -> Unit

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        inflate(context, R.layout.pre_active_checklist_item_view, this)
    }

    fun bindHandlers(
        generalErrorHandler: (GeneralError) -> Unit,
        schedulerProvider: SchedulerProvider,
        validateEmailButtonPressHandler: () -> Unit,
        validateEmailSentSuccessfullyHandler: () -> Unit
    ) {
        // Clicks go through throttleClicks on the given schedulers, so rapid taps on the resend
        // button are thinned before reaching the host.
        preActiveChecklistButton.throttleClicks(schedulerProvider) { _, _ ->
            validateEmailButtonPressHandler()
        }
        this.validateEmailSentSuccessfullyHandler = validateEmailSentSuccessfullyHandler
        this.generalErrorHandler = generalErrorHandler
    }

    fun updateUiModel(uiModel: EmailVerificationState) {
        Timber.d("[updateUiModel] uiModel=$uiModel")
        // An Error state hides the whole row, and every other state makes it visible again.
        if (uiModel is EmailVerificationState.Error) hideView() else showView()

        // The button shows its loading look only while Idle, and Idle changes nothing else.
        preActiveChecklistButton.setLoading(uiModel == EmailVerificationState.Idle)

        when (uiModel) {
            EmailVerificationState.Idle -> { }
            is EmailVerificationState.VerificationState -> {
                if (uiModel.verified.not()) {
                    preActiveChecklistTitle.setTextResourceWithFade(R.string.pre_active_landing_checklist_validate_email_required_title)
                    preActiveChecklistDescription.showView()
                    // When unverified, the address from the state is inserted into the format
                    // string, and the button stays visible so another email can be sent.
                    preActiveChecklistDescription.setTextWithFade(resources.getString(R.string.pre_active_landing_checklist_validate_email_required_description_format, uiModel.email))
                    preActiveChecklistButton.showView()
                    preActiveChecklistButton.setText(R.string.pre_active_landing_checklist_validate_email_required_resend_email_button)

                    preActiveChecklistImage.setImageResource(R.drawable.ic_email)
                } else if (uiModel.verified) {
                    preActiveChecklistTitle.setTextResourceWithFade(R.string.pre_active_landing_checklist_validate_email_complete_title)
                    preActiveChecklistDescription.showView()
                    preActiveChecklistDescription.setTextWithFade(resources.getString(R.string.pre_active_landing_checklist_validate_email_complete_description_format, uiModel.email))
                    preActiveChecklistDescription.setTextColor(ContextCompat.getColor(context, R.color.neutral60))
                    // Once verified there is nothing to resend, so the button is hidden and the
                    // description is dimmed to the neutral color.
                    preActiveChecklistButton.hideView()

                    preActiveChecklistImage.setImageResource(R.drawable.ic_email)
                    preActiveChecklistCheckMark.setVisibility(View.VISIBLE)
                    preActiveChecklistCheckMarkEmpty.setVisibility(View.GONE)
                }

                // Only when the container's flag is on does tapping the image re-render this same
                // state with verified flipped, locally and without involving the host.
                if (PreActiveChecklistContainerView.Flags.isEnabled) {
                    preActiveChecklistImage.setOnClickListener {
                        updateUiModel(uiModel.copy(verified = uiModel.verified.not()))
                    }
                }
            }
            EmailVerificationState.Sending -> {
                // A Sending state that reports itself as redelivered returns early, so the success
                // handler runs only for states not marked that way.
                if (uiModel.isRedelivered()) return
                validateEmailSentSuccessfullyHandler()
            }
            is EmailVerificationState.Error -> {
                if (uiModel.isRedelivered()) return
                generalErrorHandler(uiModel.error)
            }
        }
    }
}
