/*
 * Hosts the pre-activation checklist by inflating one layout that holds SIM, port status, email,
 * software update, group and device compatibility items. Callers first pass every callback once
 * through bindHandlers, which hands each item only the handlers it uses. After that, each update
 * method takes one state model, sets the item's visibility and forwards the model to it. The
 * single piece of shared state is groupsVisible, which decides whether the group item shows on its
 * next update.
 */
package com.mirodor.flagship.activation.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.invisible
import com.mirodor.flagship.core.util.visible
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.pre_active_checklist_container_view.view.*

class PreActiveChecklistContainerView(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs) {

    object Flags {
        val isEnabled = false
    }

    // Inflating during construction makes the synthetic child references usable as soon as the
    // view exists.
    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        inflate(context, R.layout.pre_active_checklist_container_view, this)
    }

    fun showDeviceCompatibility() {
        updateDeviceCompatibilitylistItem.visible()
    }

    fun showEmailChecklist() {
        validateEmailChecklistItem.invisible()
    }

    // The email item gets its two email callbacks, and the port item gets the six failure
    // callbacks plus the order-data refresh. The SIM, software and group items receive only the
    // general error handler. The compatibility item receives the error handler and the scheduler.
    fun bindHandlers(
        generalErrorHandler : (GeneralError) -> Unit,
        schedulerProvider: SchedulerProvider,
        validateEmailButtonPressHandler : () -> Unit,
        validateEmailSentSuccessfullyHandler : () -> Unit,
        handleInvalidMdn : () -> Unit,
        handleWrongAccount : () -> Unit,
        handleInvalidPin : () -> Unit,
        handleInvalidZipCode : () -> Unit,
        handleMaxRetry : () -> Unit,
        handleGenericError : () -> Unit,
        handleRefreshAccountOrderData : () -> Unit
    ){
        validateEmailChecklistItem.bindHandlers(
            generalErrorHandler,
            schedulerProvider,
            validateEmailButtonPressHandler,
            validateEmailSentSuccessfullyHandler
        )
        portStatusChecklistItem.setHandlers(
            generalErrorHandler,
            schedulerProvider,
            handleInvalidMdn,
            handleWrongAccount,
            handleInvalidPin,
            handleInvalidZipCode,
            handleMaxRetry,
            handleGenericError,
            handleRefreshAccountOrderData
        )
        insertSimChecklistItem.setGeneralErrorHandler(generalErrorHandler)
        updateDeviceSWChecklistItem.setGeneralErrorHandler(generalErrorHandler)
        groupChecklistItem.setGeneralErrorHandler(generalErrorHandler)

        updateDeviceCompatibilitylistItem.bind(
            generalErrorHandler,
            schedulerProvider
        )
    }

    // This is read only inside updateGroups, so a call to setGroupsVisible takes effect on the
    // next group update, not at once.
    private var groupsVisible = true

    fun setGroupsVisible(visible:Boolean){
        groupsVisible = visible
    }

    enum class ChecklistItem{
        InsertSim,
        PortStatus,
        ValidateEmail,
        UpdateSw,
    }

    // Only CompatibilityCheckRequired is handled here, and any other state is ignored. Both
    // branches still pass the model to the item, so it is rendered even while hidden.
    fun updateDeviceCompatibility(uiModel: CompatibilityState){
        if(uiModel is CompatibilityState.CompatibilityCheckRequired){
            if(uiModel.isCheckRequired) {
                updateDeviceCompatibilitylistItem.visible()
                updateDeviceCompatibilitylistItem.renderState(uiModel)
            } else {
                updateDeviceCompatibilitylistItem.invisible()
                updateDeviceCompatibilitylistItem.renderState(uiModel)
            }
        }
    }

    // This and the other update methods except updateGroups make their item visible
    // unconditionally, even if it was hidden before.
    fun updateSimItem(uiModel: ActivationState){
        insertSimChecklistItem.visible()
        insertSimChecklistItem.updateUiModel(uiModel)
    }

    fun updateGroups(uiModel: GroupMembershipState){
        groupChecklistItem.updateUiModel(uiModel)
        // Visibility is applied after the model, so a false flag hides the item even once it has
        // new data.
        if(groupsVisible) groupChecklistItem.visible() else groupChecklistItem.invisible()
    }

    fun updateSoftware(uiModel: SwUpdateState){
        updateDeviceSWChecklistItem.visible()
        updateDeviceSWChecklistItem.updateUiModel(uiModel)
    }

    fun updatePortStatus(uiModel: PortingState){
        portStatusChecklistItem.visible()
        portStatusChecklistItem.updateUiModel(uiModel)
    }

    fun updateEmail(uiModel: EmailVerificationState){
        validateEmailChecklistItem.visible()
        validateEmailChecklistItem.updateUiModel(uiModel)
    }
}
