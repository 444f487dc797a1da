/*
 * Renders one software-update checklist row from an SwUpdateState. A required update shows the
 * empty check mark and a description naming the model. A complete update shows the filled mark or
 * hides the whole row. An error goes to the handler passed to setGeneralErrorHandler, which must
 * be set before an Error state arrives.
 */
package com.mirodor.flagship.activation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.setTextResourceWithFade
import com.mirodor.flagship.core.util.setTextWithFade
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.pre_active_checklist_item_view.view.*

/**
 * Checklist item asking the customer to update the device software before activation.
 */
class PreActiveChecklistSwUpdateView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    // Set only by setGeneralErrorHandler. An Error state before that call throws.
    private lateinit var generalErrorHandler: (GeneralError) -> Unit

    init {
        // Inflates the shared checklist item layout into this view, so the synthetic ids refer to
        // its children.
        inflate(context, R.layout.pre_active_checklist_item_view, this)
    }

    fun setGeneralErrorHandler(generalErrorHandler: (GeneralError) -> Unit) {
        this.generalErrorHandler = generalErrorHandler
    }

    fun updateUiModel(uiModel: SwUpdateState) {
        when (uiModel) {
            is SwUpdateState.SwUpdateRequired -> {
                preActiveChecklistTitle.setTextResourceWithFade(R.string.pre_active_landing_checklist_sw_update_required_title)
                preActiveChecklistDescription.showView()
                // The model string from the state is put into the description format.
                preActiveChecklistDescription.setTextWithFade(context.getString(R.string.pre_active_landing_checklist_sw_update_required_description_format, uiModel.model))
                preActiveChecklistImage.setImageResource(R.drawable.ic_phone)
                // Only one of the two check marks is visible at a time, so both visibilities are
                // set in each branch.
                preActiveChecklistCheckMark.visibility = View.GONE
                preActiveChecklistCheckMarkEmpty.visibility = View.VISIBLE
            }
            is SwUpdateState.SwUpdateComplete -> {
                // The completed item stays on the list only when the state asks for it.
                if (!uiModel.showChecklistItem) {
                    // Hides the entire row and returns, so the title and check marks are left as
                    // they were.
                    hideView()
                    return
                }
                preActiveChecklistTitle.setTextResourceWithFade(R.string.pre_active_landing_checklist_sw_update_complete_title)
                // The complete state shows no description text, so the description is hidden.
                preActiveChecklistDescription.hideView()
                preActiveChecklistImage.setImageResource(R.drawable.ic_phone)
                preActiveChecklistCheckMark.visibility = View.VISIBLE
                preActiveChecklistCheckMarkEmpty.visibility = View.GONE
            }
            is SwUpdateState.Error -> {
                // A redelivered error is skipped, so the handler runs once for it.
                if (uiModel.isRedelivered) return
                generalErrorHandler(uiModel.error)
            }
        }
    }
}
