/*
 * Renders the device compatibility row of the pre-activation checklist. bind must run first,
 * because it stores the error handler and wires the row button to open compatibilityUrl in
 * WebViewActivity. renderState styles the row as an alert and stores the URL when a check is
 * required. For error states it forwards the error to the stored handler unless the error was
 * redelivered.
 */
package com.mirodor.flagship.activation.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.util.setTextResourceWithFade
import com.mirodor.flagship.core.util.setTextWithFade
import com.mirodor.flagship.core.util.visible
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.pre_active_checklist_item_view.view.*

class PreActiveChecklistDeviceCompatibilityView(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs) {

    // Only bind assigns this, so rendering a CompatibilityError before bind throws
    // UninitializedPropertyAccessException.
    private lateinit var generalErrorHandler : (GeneralError) -> Unit
    // The value stays empty until a required-check state is rendered, and while it is empty a
    // button tap does nothing.
    var compatibilityUrl : String = ""
    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        inflate(context, R.layout.pre_active_checklist_item_view, this)
    }

    // The button's title string is reused as the web screen title.
    private fun openWebView(){
        if (compatibilityUrl.isNotEmpty()) {
            context.startActivity(WebViewActivity.createIntent(
                context,
                compatibilityUrl,
                context.getString(R.string.pre_active_landing_device_compatibility_button_title),
                false,
                false,
                false,
                false
            ))
        }
    }

    fun bind(generalErrorHandler : (GeneralError) -> Unit, schedulerProvider: SchedulerProvider){
        this.generalErrorHandler = generalErrorHandler
        preActiveChecklistButton.throttleClicks(schedulerProvider) { _, _ ->
            openWebView()
        }
    }

    fun renderState(uiModel: CompatibilityState){
        if (uiModel is CompatibilityState.CompatibilityCheckRequired){
            // When isCheckRequired is false nothing changes, so the row keeps whatever it showed
            // before.
            if(uiModel.isCheckRequired){
                preActiveChecklistTitle.visible()
                preActiveChecklistTitle.setTextResourceWithFade(R.string.pre_active_landing_checklist_device_compatibility_title)
                preActiveChecklistTitle.setTextColor(context.getColor(R.color.error_title_red))
                preActiveChecklistDescription.visible()
                preActiveChecklistButton.visible()
                preActiveChecklistImage.visible()
                preActiveChecklistButton.text = context.getString(R.string.pre_active_landing_device_compatibility_button_title)
                preActiveChecklistDescription.setTextWithFade(context.getString(R.string.pre_active_landing_checklist_device_compatibility_required_desc))
                preActiveChecklistImage.setImageResource(R.drawable.ic_alert)
                // A later button tap reads this field. A required state whose url is empty leaves
                // the button with no effect.
                compatibilityUrl = uiModel.url
            }
        } else if (uiModel is CompatibilityState.CompatibilityError){
            // Redelivered errors return early, so the handler runs only for errors that are not
            // marked as redelivered. Other state types fall through untouched.
            if(uiModel.isRedelivered){
                return
            }
            generalErrorHandler.invoke(uiModel.error)
        }
    }
}
