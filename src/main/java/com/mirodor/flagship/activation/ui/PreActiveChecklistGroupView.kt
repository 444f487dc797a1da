package com.mirodor.flagship.activation.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.util.setTextWithFade
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.pre_active_checklist_item_view.view.*

/**
 * Checklist item for the group the customer joins: its name and membership status.
 */
class PreActiveChecklistGroupView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    // Set only by setGeneralErrorHandler. An Error state before that call throws.
    private lateinit var generalErrorHandler: (GeneralError) -> Unit

    init {
        inflate(context, R.layout.pre_active_checklist_item_view, this)
    }

    fun setGeneralErrorHandler(generalErrorHandler: (GeneralError) -> Unit) {
        this.generalErrorHandler = generalErrorHandler
    }

    fun updateUiModel(uiModel: GroupMembershipState) {
        when (uiModel) {
            is GroupMembershipState.GroupMembership -> {
                preActiveChecklistTitle.setTextWithFade(uiModel.name)
                preActiveChecklistDescription.showView()
                preActiveChecklistDescription.setTextWithFade(uiModel.status)
                preActiveChecklistImage.setImageResource(R.drawable.ic_accoutpro)
            }
            is GroupMembershipState.Error -> {
                // A redelivered error is skipped, so the handler runs once for it.
                if (uiModel.isRedelivered) return
                generalErrorHandler(uiModel.error)
            }
        }
    }
}
