/*
 * A custom ConstraintLayout that renders one pre-activation checklist row for the port status of a
 * phone number. It inflates its layout in the constructor. Each updateUiModel call then rewrites
 * the title, description, action button and icons for the given PortingState subtype. The child
 * views come through findCachedView, which looks each id up once and keeps it. Callers must call
 * setHandlers before passing states that wire the button or report an error. Button clicks and,
 * when the container flag is on, image taps call back through the stored handlers or re-enter
 * updateUiModel.
 */
package com.mirodor.flagship.activation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.logging.Logger
import app.resources.ids.ViewIds.preActiveChecklistButton
import app.resources.ids.ViewIds.preActiveChecklistCheckMark
import app.resources.ids.ViewIds.preActiveChecklistCheckMarkEmpty
import app.resources.ids.ViewIds.preActiveChecklistDescription
import app.resources.ids.ViewIds.preActiveChecklistErrorIcon
import app.resources.ids.ViewIds.preActiveChecklistImage
import app.resources.ids.ViewIds.preActiveChecklistTitle

import com.mirodor.flagship.activation.ui.PortingState.InvalidInput
import com.mirodor.flagship.activation.ui.PortingState.InvalidInput.InvalidAccountNumber
import com.mirodor.flagship.activation.ui.PortingState.InvalidInput.InvalidMdn
import com.mirodor.flagship.activation.ui.PortingState.InvalidInput.InvalidPinNumber
import com.mirodor.flagship.activation.ui.PortingState.InvalidInput.InvalidZipCode
import com.mirodor.flagship.activation.ui.PortingState.InvalidInput.UnknownInput
import com.mirodor.flagship.activation.ui.PortingState.PortComplete
import com.mirodor.flagship.activation.ui.PortingState.PortInProgress
import com.mirodor.flagship.activation.ui.PortingState.PortingError
import com.mirodor.flagship.activation.ui.PortingState.UserNotPorting
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.setFadedText
import com.mirodor.flagship.core.util.setFadedTextResource
import com.mirodor.flagship.core.util.maskView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

import java.util.HashMap

/**
 * Needs both a Context and an AttributeSet, matching the constructor the layout inflater uses for
 * views declared in XML.
 */
class PreActiveChecklistPortStatusView constructor(
  context: Context,
  attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

  /**
   * Each handler is lateinit and is assigned only in setHandlers. The click lambdas read these
   * fields when the click happens, not when the lambda is wired, so a later setHandlers call also
   * changes the targets of buttons that are already wired.
   */
  private lateinit var refreshAccountOrderDataHandler: () -> Unit
  private lateinit var maxRetryHandler: () -> Unit
  private lateinit var invalidMdnHandler: () -> Unit
  private lateinit var invalidAccountHandler: () -> Unit
  private lateinit var invalidPinHandler: () -> Unit
  private lateinit var invalidZipCodeHandler: () -> Unit
  private lateinit var genericErrorHandler: () -> Unit

  /**
   * A map from view id to the child view found for it. It stays null until the first
   * findCachedView call, and the shown code never removes entries.
   */
  private var cachedViews: HashMap<Int, View>? = null
  /**
   * Read in updateUiModel only for a PortingError that is not redelivered. If it is read before
   * setHandlers, the lateinit access throws.
   */
  private lateinit var generalErrorHandler: (GeneralError) -> Unit
  /**
   * Passed to every throttleClicks call. Any state that wires the button therefore needs
   * setHandlers to have run first.
   */
  private lateinit var schedulerProvider: SchedulerProvider

  /**
   * Only stores its arguments. Call it before the first updateUiModel with a state other than
   * UserNotPorting or a redelivered PortingError, because those other paths read schedulerProvider
   * or generalErrorHandler at once.
   */
  fun setHandlers(generalErrorHandler: (GeneralError) -> Unit,
                  schedulerProvider: SchedulerProvider,
                  invalidMdnHandler: () -> Unit,
                  invalidAccountHandler: () -> Unit,
                  invalidPinHandler: () -> Unit,
                  invalidZipCodeHandler: () -> Unit,
                  maxRetryHandler: () -> Unit,
                  genericErrorHandler: () -> Unit,
                  refreshAccountOrderDataHandler: () -> Unit) {
    this.generalErrorHandler = generalErrorHandler
    this.schedulerProvider = schedulerProvider
    this.invalidMdnHandler = invalidMdnHandler
    this.invalidAccountHandler = invalidAccountHandler
    this.invalidPinHandler = invalidPinHandler
    this.invalidZipCodeHandler = invalidZipCodeHandler
    this.maxRetryHandler = maxRetryHandler
    this.genericErrorHandler = genericErrorHandler
    this.refreshAccountOrderDataHandler = refreshAccountOrderDataHandler
  }

  /**
   * Inflating in init makes the child views exist before any setHandlers or updateUiModel call can
   * reach findCachedView.
   */
  init {
    inflateView()
  }

  private fun inflateView() {
    // Passing this as the root attaches the layout's children directly under this
    // ConstraintLayout, so findViewById on this view finds them.
    inflate(context, R.layout.pre_active_checklist_item_view, this)
  }

  /**
   * Shared by the four retryable InvalidInput subtypes once no retry is allowed. It sets the
   * common title and button text, makes the description visible with the caller's string, and
   * points the button at maxRetryHandler. The InvalidInput branch has already set the red title
   * color and the alert image.
   */
  private fun setupNoRetriesView(retriesCopyStringId: Int) {
    (findCachedView(preActiveChecklistTitle) as TextView).setFadedText(resources.getString(
            R.string.pre_active_landing_port_status_zero_retry_remaining_error_title))
    (findCachedView(preActiveChecklistDescription) as TextView).setVisibility(View.VISIBLE)
    (findCachedView(preActiveChecklistDescription) as TextView).setFadedTextResource(retriesCopyStringId)
    (findCachedView(preActiveChecklistButton) as LoadingButton).setText(R.string.pre_active_landing_port_status_zero_retry_remaining_error_action)
    (findCachedView(preActiveChecklistButton) as LoadingButton).throttleClicks(schedulerProvider) { _, _ -> maxRetryHandler.invoke()}
  }

  /**
   * The views are reused between calls, and each branch sets only some properties. A property that
   * a branch does not set keeps whatever an earlier call gave it. For example, the UnknownInput
   * branch never sets the description's visibility.
   */
  fun updateUiModel(uiModel: PortingState) {
    Logger.log("[updateUiModel] uiModel=$uiModel")
    // Only PortingError starts hidden, and every other state is shown first. UserNotPorting is
    // shown here and then hidden again in its own branch.
    if (uiModel is PortingError) {
      hideView()
    } else {
      showView()
    }

    when (uiModel) {
      is PortInProgress -> {
        (findCachedView(preActiveChecklistTitle) as TextView).setFadedTextResource(R.string.pre_active_landing_checklist_port_in_progress_title)
        (findCachedView(preActiveChecklistTitle) as TextView).setTextColor(ContextCompat.getColor(context, R.color.neutral90))
        (findCachedView(preActiveChecklistDescription) as TextView).setVisibility(View.VISIBLE)
        // For a phoneNumber such as "5551234567", the format string gets the number. For "", the
        // number-less string is used instead.
        if (uiModel.phoneNumber.isNotEmpty()) {
          (findCachedView(preActiveChecklistDescription) as TextView).setFadedText(resources.getString(R.string.pre_active_landing_checklist_port_in_progress_description_format,
              uiModel.phoneNumber))
        } else {
          (findCachedView(preActiveChecklistDescription) as TextView).setFadedText(resources.getString(R.string.pre_active_landing_checklist_port_in_progress_description_nonumber))
        }
        (findCachedView(preActiveChecklistButton) as LoadingButton).showView()
        (findCachedView(preActiveChecklistButton) as LoadingButton).setText(R.string.refresh)
        (findCachedView(preActiveChecklistButton) as LoadingButton).throttleClicks(schedulerProvider) { _, _ ->refreshAccountOrderDataHandler.invoke()}
        (findCachedView(preActiveChecklistImage) as ImageView).setImageResource(R.drawable.ic_palm)
        (findCachedView(preActiveChecklistErrorIcon) as ImageView).hideView()
        (findCachedView(preActiveChecklistCheckMarkEmpty) as ImageView).hideView()
        (findCachedView(preActiveChecklistCheckMark) as ImageView).visibility = View.GONE
        // With the flag on, tapping the image builds a PortComplete from the same phoneNumber and
        // isColdSimUser. The PortComplete branch installs the reverse listener, so each tap flips
        // the row between the two states.
        if (PreActiveChecklistContainerView.Flags.isEnabled) {
          (findCachedView(preActiveChecklistImage) as ImageView).setOnClickListener {
            updateUiModel(PortComplete(uiModel.phoneNumber, uiModel.isColdSimUser))
          }
        }
      }
      is InvalidInput -> {
        (findCachedView(preActiveChecklistTitle) as TextView).setTextColor(ContextCompat.getColor(context, R.color.colorError))
        (findCachedView(preActiveChecklistButton) as LoadingButton).showView()
        (findCachedView(preActiveChecklistImage) as ImageView).setImageResource(R.drawable.ic_alert)
        (findCachedView(preActiveChecklistCheckMarkEmpty) as ImageView).hideView()
        (findCachedView(preActiveChecklistCheckMark) as ImageView).visibility = View.GONE
        // Every InvalidInput subtype goes through the shared setup above and then sets its own
        // text and handler here.
        when (uiModel) {
          is InvalidMdn -> {
            // When isRetryAllowed is true, the row shows the invalid-number title and a try-again
            // button that calls invalidMdnHandler. When it is false, setupNoRetriesView shows the
            // phone-number wording for no retries left.
            if (uiModel.retryInfo.isRetryAllowed) {
              (findCachedView(preActiveChecklistTitle) as TextView).setFadedText(resources.getString(R.string.pre_active_landing_port_status_invalid_mdn_error_title))
              (findCachedView(preActiveChecklistDescription) as TextView).setVisibility(View.VISIBLE)
              // This reuses the same description strings as PortInProgress, with the same
              // empty-number fallback.
              if (uiModel.phoneNumber.isNotEmpty()) {
                (findCachedView(preActiveChecklistDescription) as TextView).setFadedText(resources.getString(R.string.pre_active_landing_checklist_port_in_progress_description_format,
                    uiModel.phoneNumber))
              } else {
                (findCachedView(preActiveChecklistDescription) as TextView).setFadedText(resources.getString(R.string.pre_active_landing_checklist_port_in_progress_description_nonumber))
              }
              (findCachedView(preActiveChecklistButton) as LoadingButton).setText(R.string.try_again)
              (findCachedView(preActiveChecklistButton) as LoadingButton).throttleClicks(schedulerProvider) { _, _ -> invalidMdnHandler.invoke()}
            } else {
              // The argument selects only the description. The title and button text come from
              // setupNoRetriesView and are the same for every input type.
              setupNoRetriesView(R.string.pre_active_landing_port_status_zero_retry_remaining_error_description_phone_number)
            }
          }
          is InvalidZipCode -> {
            // Same pattern as InvalidMdn, with fixed zip-code strings and no phone number in the
            // description.
            if (uiModel.retryInfo.isRetryAllowed) {
              (findCachedView(preActiveChecklistTitle) as TextView).setFadedText(resources.getString(R.string.pre_active_landing_port_status_zip_code_error_title))
              (findCachedView(preActiveChecklistDescription) as TextView).setVisibility(View.VISIBLE)
              (findCachedView(preActiveChecklistDescription) as TextView).setFadedTextResource(R.string.pre_active_landing_port_status_zip_code_error_description)
              (findCachedView(preActiveChecklistButton) as LoadingButton).setText(R.string.pre_active_landing_port_status_zip_code_error_action)
              (findCachedView(preActiveChecklistButton) as LoadingButton).throttleClicks(schedulerProvider) { _, _ -> invalidZipCodeHandler.invoke()}
            } else {
              setupNoRetriesView(R.string.pre_active_landing_port_status_zero_retry_remaining_error_description_zip_code)
            }
          }
          is InvalidPinNumber -> {
            // Same retry split as the other inputs. The allowed case wires invalidPinHandler.
            if (uiModel.retryInfo.isRetryAllowed) {
              (findCachedView(preActiveChecklistTitle) as TextView).setFadedText(resources.getString(R.string.pre_active_landing_port_status_pin_number_error_title_in_list))
              (findCachedView(preActiveChecklistDescription) as TextView).setVisibility(View.VISIBLE)
              (findCachedView(preActiveChecklistDescription) as TextView).setFadedTextResource(R.string.pre_active_landing_port_status_pin_number_error_description_in_list)
              (findCachedView(preActiveChecklistButton) as LoadingButton).setText(R.string.pre_active_landing_port_status_pin_number_error_action)
              (findCachedView(preActiveChecklistButton) as LoadingButton).throttleClicks(schedulerProvider) { _, _ -> invalidPinHandler.invoke()}
            } else {
              setupNoRetriesView(R.string.pre_active_landing_port_status_zero_retry_remaining_error_description_pin_password)
            }
          }
          is InvalidAccountNumber -> {
            // Same retry split as the other inputs. The allowed case wires invalidAccountHandler.
            if (uiModel.retryInfo.isRetryAllowed) {
              (findCachedView(preActiveChecklistTitle) as TextView).setFadedText(resources.getString(R.string.pre_active_landing_port_status_account_number_error_title))
              (findCachedView(preActiveChecklistDescription) as TextView).setVisibility(View.VISIBLE)
              (findCachedView(preActiveChecklistDescription) as TextView).setFadedTextResource(R.string.pre_active_landing_port_status_account_number_error_description)
              (findCachedView(preActiveChecklistButton) as LoadingButton).setText(R.string.pre_active_landing_port_status_account_number_error_action)
              (findCachedView(preActiveChecklistButton) as LoadingButton).throttleClicks(schedulerProvider) { _, _ -> invalidAccountHandler.invoke()}
            } else {
              setupNoRetriesView(R.string.pre_active_landing_port_status_zero_retry_remaining_error_description_account_number)
            }
          }
          is UnknownInput -> {
            (findCachedView(preActiveChecklistTitle) as TextView).setFadedText(resources.getString(R.string.pre_active_landing_port_status_generic_error_title))
            (findCachedView(preActiveChecklistDescription) as TextView).setFadedTextResource(R.string.pre_active_landing_port_status_generic_error_description)
            (findCachedView(preActiveChecklistButton) as LoadingButton).setText(R.string.pre_active_landing_port_status_generic_error_action)
            (findCachedView(preActiveChecklistButton) as LoadingButton).throttleClicks(schedulerProvider) { _, _ -> genericErrorHandler.invoke()}
          } // <----- make this when exhaustive
        }
      }
      is PortingError -> {
        // In both branches the row stays hidden from the check at the top. Only the reporting of
        // the error differs.
        when {
          // If isRedelivered() is true, the event is dropped and no handler is called.
          uiModel.isRedelivered() -> { /* Ignore event, will not process */
          }
          else -> {
            // Otherwise the wrapped GeneralError goes to the caller's handler, which shows nothing
            // in this row.
            generalErrorHandler.invoke(uiModel.error)
          }
        }
      }
      is PortComplete -> {
        (findCachedView(preActiveChecklistTitle) as TextView).setFadedText(resources.getString(R.string.pre_active_landing_checklist_service_is_ready))
        // Both branches make the description visible. Only a non-empty number is formatted into
        // the text.
        if (uiModel.phoneNumber.isNotEmpty()) {
          (findCachedView(preActiveChecklistDescription) as TextView).setFadedText(resources.getString(R.string.pre_active_landing_checklist_service_ready_description_format,
              uiModel.phoneNumber))
          (findCachedView(preActiveChecklistDescription) as TextView).setVisibility(View.VISIBLE)
        } else {
          (findCachedView(preActiveChecklistDescription) as TextView).setFadedText(resources.getString(R.string.pre_active_landing_checklist_port_complete_title_nonumber))
          (findCachedView(preActiveChecklistDescription) as TextView).setVisibility(View.VISIBLE)
        }
        // Applied after the title text is set, so maskView acts on the final title.
        maskView(findCachedView(preActiveChecklistTitle) as TextView)
        (findCachedView(preActiveChecklistButton) as LoadingButton).hideView()
        // When phoneNumber is "", the number-less text set just above is replaced by this
        // resource. The description then ends up showing the port-complete description string.
        if (uiModel.phoneNumber.isEmpty()) {
          (findCachedView(preActiveChecklistDescription) as TextView).setFadedTextResource(R.string.pre_active_landing_checklist_port_complete_description)
        }
        (findCachedView(preActiveChecklistDescription) as TextView).setTextColor(ContextCompat.getColor(context, R.color.neutral60))
        // Applied after the description's final text and color are set.
        maskView(findCachedView(preActiveChecklistDescription) as TextView)
        (findCachedView(preActiveChecklistImage) as ImageView).setImageResource(R.drawable.ic_thumbsup)
        (findCachedView(preActiveChecklistErrorIcon) as ImageView).hideView()
        (findCachedView(preActiveChecklistCheckMark) as ImageView).visibility = View.VISIBLE
        (findCachedView(preActiveChecklistCheckMarkEmpty) as ImageView).visibility = View.GONE
        // Same flag as in PortInProgress. With it on, tapping the image returns the row to
        // PortInProgress with the same number and cold-SIM value.
        if (PreActiveChecklistContainerView.Flags.isEnabled) {
          (findCachedView(preActiveChecklistImage) as ImageView).setOnClickListener {
            updateUiModel(PortInProgress(uiModel.phoneNumber, uiModel.isColdSimUser))
          }
        }
      }
      is UserNotPorting -> {
        // Undoes the showView at the top, so nothing from the previous state stays visible.
        hideView()
      }
    }
  }

  /**
   * Returns the child with the given id, calling findViewById only on the first request for that
   * id and serving the stored view afterwards. Callers cast the result to the type they expect.
   */
  fun findCachedView(resourceId: Int): View {
    // The map is created on first use rather than at construction.
    if (cachedViews == null) { cachedViews = HashMap() }

    // getOrPut runs the lookup only when the id has no entry yet, so repeated calls for the same
    // id return the same View instance.
    return cachedViews!!.getOrPut(resourceId) { findViewById(resourceId) }
  }

}
