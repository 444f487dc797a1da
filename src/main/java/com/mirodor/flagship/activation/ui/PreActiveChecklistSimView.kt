/*
 * Renders the SIM-insertion row of the pre-activation checklist from ActivationState values passed
 * to updateUiModel. Cancelled and Started both show the insert prompt, and Completed shows the
 * check mark. Errors go to the handler set through setGeneralErrorHandler, which must be set
 * before any error arrives. A how-to link under the row opens a web page whose address comes from
 * the shared helpUrl.
 */
package com.mirodor.flagship.activation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.setTextResourceWithFade
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.pre_active_checklist_item_view.view.*
import timber.log.Timber

class PreActiveChecklistSimView : ConstraintLayout {

    companion object {
        /**
         * This value is held in the companion, so one value serves every instance, and while it is
         * null, tapping the how-to link does nothing.
         */
        var helpUrl: String? = null
    }

    private lateinit var generalErrorHandler: (GeneralError) -> Unit

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun showInsertSimPrompt() {
        preActiveChecklistButton.showView()
        preActiveChecklistTitle.setTextResourceWithFade(R.string.pre_active_landing_checklist_insert_sim_required_title)
        preActiveChecklistDescription.showView()
        preActiveChecklistDescription.setTextResourceWithFade(R.string.pre_active_landing_checklist_insert_sim_required_description)
        preActiveChecklistImage.setImageResource(R.drawable.ic_install_sim)
        preActiveChecklistCheckMark.setVisibility(View.GONE)
        preActiveChecklistCheckMarkEmpty.setVisibility(View.VISIBLE)

        // With the container's flag on, tapping the image jumps to Completed, whose own tap
        // handler returns to Started, so repeated taps toggle the row.
        if (PreActiveChecklistContainerView.Flags.isEnabled) {
            preActiveChecklistImage.setOnClickListener {
                updateUiModel(ActivationState.Completed())
            }
        }
    }

    private fun initView() {
        inflate(context, R.layout.pre_active_checklist_item_view, this)
        // The how-to link is shown once at inflation, and no state hides it afterwards.
        textview_how_to_install_Sim.showView()
        var href = context.getResources().getString(R.string.how_to_install)
        preActiveChecklistButton.setText(href)
        textview_how_to_install_Sim.setOnClickListener {
            Timber.d("[textview_how_to_install_Sim] How to imstall SIM, link clicked.")
            openWebView(helpUrl)
        }
    }

    private fun openWebView(url: String?) {
        if (url != null) {
            val intent = WebViewActivity.IntentBuilder.createIntent(context, url, "", true, true, false)
            context.startActivity(intent)
        }
    }

    fun setGeneralErrorHandler(generalErrorHandler: (GeneralError) -> Unit) {
        this.generalErrorHandler = generalErrorHandler
    }

    fun updateUiModel(uiModel: ActivationState) {
        // The button is hidden up front and only showInsertSimPrompt shows it again, so Completed
        // and error states leave it hidden.
        preActiveChecklistButton.hideView()

        when (uiModel) {
            is ActivationState.Cancelled -> {
                showInsertSimPrompt()
            }
            is ActivationState.Started -> {
                showInsertSimPrompt()
            }
            is ActivationState.Completed -> {
                preActiveChecklistTitle.setTextResourceWithFade(R.string.pre_active_landing_checklist_insert_sim_complete_title)
                preActiveChecklistDescription.hideView()
                preActiveChecklistImage.setImageResource(R.drawable.ic_install_sim)
                preActiveChecklistCheckMark.setVisibility(View.VISIBLE)
                preActiveChecklistCheckMarkEmpty.setVisibility(View.GONE)

                if (PreActiveChecklistContainerView.Flags.isEnabled) {
                    preActiveChecklistImage.setOnClickListener {
                        updateUiModel(ActivationState.Started())
                    }
                }
            }
            is ActivationState.ActivationError -> {
                // A redelivered error returns early, so the handler fires only for errors not
                // marked as redelivered.
                if (uiModel.isRedelivered()) return
                generalErrorHandler(uiModel.error)
            }
        }
    }
}
