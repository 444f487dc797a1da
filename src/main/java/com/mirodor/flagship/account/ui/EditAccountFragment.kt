/*
 * Shows the signed-in user's profile for editing (names, email, shipping and service addresses,
 * device) and sends the edits to EditAccountViewModel. States from the view model's
 * uiModelLiveData go through handleUiModel, which binds account data, enables or disables fields,
 * shows errors and navigates, while accountOrderLiveData fills in the device header. A
 * combineLatest over the text fields, both address views and viewModel.updates decides whether the
 * save action is shown, and refresh validates again before submitting. Email edits need a password
 * first: touching the email field opens a dialog whose password goes to viewModel.reauthenticate,
 * and the reauth states that follow lock or unlock the field. The order is onFragmentAttached,
 * onViewReady (views and subscriptions), initViews (observers), onFragmentStarted (data requests),
 * and releaseViews, which tears it all down.
 */
package com.mirodor.flagship.account.ui

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.registration.validation.areNamesProvided
import app.registration.validation.displayErrorWhenInvalid
import app.registration.validation.isAddressComplete
import app.registration.validation.isEmailProvided
import com.google.android.libraries.places.api.Places
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.account.model.CustomerState
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.AddressEntryState
import com.mirodor.flagship.core.ui.AddressEntryViewConfig
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.Refreshable
import com.mirodor.flagship.core.ui.composition.SaveIconEvent
import com.mirodor.flagship.core.ui.composition.VisibilityState
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.util.KeyboardUtils
import com.mirodor.flagship.core.util.*
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity
import com.mirodor.flagship.resetpassword.ui.AccountStatus
import com.mirodor.flagship.resetpassword.ui.ResetPasswordConfirmationActivity
import com.yahoo.harmony.R
import io.reactivex.Observable
import io.reactivex.functions.Function7
import javax.inject.Inject
import kotlinx.android.synthetic.main.edit_account_layout.*
import kotlinx.android.synthetic.main.view_address_entry.view.*
import timber.log.Timber

/**
 * Acts as GroupFinder so dialogs shown with a tag get their listener from findGroup, and as
 * Refreshable through refresh, which performs the save.
 */
class EditAccountFragment : BaseFragment(), GroupFinder, Refreshable {

  @Inject
  lateinit var configProvider: ServiceConfig

  @Inject
  lateinit var addressEntryViewConfig: AddressEntryViewConfig

  /**
   * Created on first access and scoped to this fragment, unlike activeLandingViewModel, which is
   * scoped to the activity.
   */
  private val viewModel: EditAccountViewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory).get(EditAccountViewModel::class.java)
  }

  /**
   * Assigned in onFragmentAttached and scoped to the activity, so it is shared beyond this screen;
   * here it is used only to reload account info after a save.
   */
  private lateinit var activeLandingViewModel: ActiveLandingViewModel

  /**
   * Set from the account in bindAccountDetails. Until then it stays false, so touching the email
   * field does not prompt for a password before data is bound.
   */
  private var emailChangeEligible = false
  /**
   * Starts true, so handleAccountUpdate binds every UserDataState it receives.
   */
  private var initialized = true;

  private val emailTouchListener = object : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
      // Prompts only on finger lift, only while not yet reauthenticated, and only for accounts
      // eligible for an email change. Returning false lets the EditText still handle the touch
      // itself.
      if (event!!.action == MotionEvent.ACTION_UP &&
          !viewModel.isReauthenticated() &&
          emailChangeEligible) {
        showReauthenticateDialog()
      }
      return false
    }
  }

  /**
   * Installed once reauthentication succeeds, so later touches no longer open the password dialog.
   */
  private val defaultTouchListener = View.OnTouchListener { _, _ -> false }

  /**
   * Returned by findGroup for the "REAUTHENTICATE_DIALOG" tag used in showReauthenticateDialog.
   * Only the positive button adds behaviour; the other overrides just defer to the defaults.
   */
  private val reauthDialogListener = object : DialogListener {
    override fun onPositiveClicked(dialog: MessageDialogFragment) {
      super.onPositiveClicked(dialog)
      (dialog as EditPasswordDialog).getDialog()?.let {
        // Reads the typed password from the dialog's passwordEdit view. If the dialog has no
        // underlying Dialog, nothing is sent and an error is logged.
        val passwordField = it.findViewById<EditText>(R.id.passwordEdit)
        val password = passwordField.text.toString()
        viewModel.reauthenticate(password)
      } ?: Timber.e(NullPointerException(), "Could not parse passwordDialog")
    }

    override fun onCancelled(dialog: MessageDialogFragment) {
      super.onCancelled(dialog)
    }

    override fun onNegativeClicked(dialog: MessageDialogFragment) {
      super.onNegativeClicked(dialog)
    }

    override fun onNeutralClicked(dialog: MessageDialogFragment) {
      super.onNeutralClicked(dialog)
    }
  }

  /**
   * Checks are evaluated left to right and stop at the first failure. Email and names go through
   * the view model's validators, and each address must pass isAddressComplete.
   */
  private fun isFormValid(
      newEmail: String,
      firstname: String,
      lastname: String,
      shippingAddress: AddressDetails?,
      serviceAddress: AddressDetails?
  ): Boolean {
    return viewModel.validateEmail(newEmail).isValid() &&
        viewModel.validateName(firstname).isValid() &&
        viewModel.validateName(lastname).isValid() &&
        isAddressComplete(shippingAddress) && isAddressComplete(serviceAddress)
  }

  /**
   * Disables only the two address views. bindAccountDetails uses this when the account is not
   * ACTIVE.
   */
  private fun resetAddressViews() {
    shippingAddressEntryView?.disableFields()
    serviceAddressEntryView?.disableFields()
  }

  /**
   * Disables the names, both address views and sign-out. The email field is not touched here; its
   * state comes from setupViews and updateUiForReauthentication.
   */
  private fun resetFormFields() {
    firstNameEdit.disableViewTree()
    lastNameEdit.disableViewTree()
    shippingAddressEntryView?.disableFields()
    serviceAddressEntryView?.disableFields()
    signOutButton.disableViewTree()
  }

  private fun resetFormAndSignOut() {
    resetFormFields()
    signOutButton.disableViewTree()
  }

  /**
   * Re-enables everything resetFormFields disables, plus the email field.
   */
  private fun setFormEditable() {
    firstNameEdit.enableViewTree()
    lastNameEdit.enableViewTree()
    emailAddressEdit.enableViewTree()
    // keeps the text selection menu from opening on the email field
    emailAddressEdit.customSelectionActionModeCallback = object : ActionMode.Callback {
      override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

      override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

      override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

      override fun onDestroyActionMode(mode: ActionMode?) {
      }
    }
    // Whether the email takes focus is left to updateUiForReauthentication.
    shippingAddressEntryView?.enableFields()
    serviceAddressEntryView?.enableFields()
    signOutButton.enableViewTree()
  }

  /**
   * Passed to the service address view as its scroll callback. It first detaches loading content,
   * then scrolls so the view's top is visible.
   */
  private fun scrollToTopOfServiceAddress() {
    (activity as? LoadingHost)?.detachContent()
    scrollview?.smoothScrollTo(0, serviceAddressEntryView.top)
  }

  private fun scrollToTopOfShippingAddress() {
    (activity as? LoadingHost)?.detachContent()
    scrollview?.smoothScrollTo(0, shippingAddressEntryView.top)
  }

  /**
   * The end of the editor-action chain: service address leads to the first name, which is scrolled
   * into view and focused.
   */
  private fun focusOnFirstNameField() {
    scrollview?.smoothScrollTo(0, firstNameTextInputLayout.top)
    firstNameEdit?.requestFocus()
  }

  /**
   * The shipping view's editor action moves focus to the first line of the service address.
   */
  private fun focusOnServiceAddressField() {
    serviceAddressEntryView?.addressLine1Edit?.requestFocus()
  }

  /**
   * Runs once from onViewReady. The text fields start disabled, and a later UserDataState enables
   * them through setFormEditable.
   */
  private fun setupViews(context: Context) {
    signOutButton.setDebouncedClickListener { refreshNavigation() }
    setup(phoneNumberText)
    emailAddressEdit.disableViewTree(true)
    firstNameEdit.disableViewTree(true)
    lastNameEdit.disableViewTree(true)
    // Long-press is turned off on the names, and the email field gets a selection callback that
    // refuses to open, so none of these fields offers the text action menu.
    firstNameEdit.isLongClickable = false
    lastNameEdit.isLongClickable = false
    shippingAddressEntryView.addressLine2Edit.imeOptions = EditorInfo.IME_ACTION_NEXT
    serviceAddressEntryView.addressLine2Edit.imeOptions = EditorInfo.IME_ACTION_NEXT

    // Each displayErrorWhenInvalid subscription shows the validator's message in its
    // TextInputLayout. It is added to the fragment's disposables, which releaseViews disposes.
    firstNameEdit.displayErrorWhenInvalid(
        firstNameTextInputLayout,
        { viewModel.validateName(it) },
        {
          it.toMessage(context, getString(R.string.general_first_name_field_name))
        })
        .addTo(getDisposables())

    lastNameEdit.displayErrorWhenInvalid(
        lastNameTextInputLayout,
        { viewModel.validateName(it) },
        {
          it.toMessage(context, getString(R.string.general_last_name_field_name))
        })
        .addTo(getDisposables())

    emailAddressEdit.displayErrorWhenInvalid(
        emailAddressTextInputLayout,
        { viewModel.validateEmail(it) },
        { getString(R.string.registration_email_error) })
        .addTo(getDisposables())

    // Adds a 70-character limit to the existing filters rather than replacing them.
    emailAddressEdit.filters = emailAddressEdit.filters + (InputFilter.LengthFilter(70))

    // Email starts locked behind the reauth prompt. updateUiForReauthentication swaps this
    // listener later.
    emailAddressEdit.setOnTouchListener(emailTouchListener);

    // combineLatest emits only after every source has emitted once. No save state is computed
    // until both address views have reported and viewModel.updates has fired. The
    // AccountEvent value is ignored and serves only as a re-run trigger, which is why handlers
    // call emitUpdateTrigger().
    Observable.combineLatest(
        firstNameEdit.textChangeEvents(),
        lastNameEdit.textChangeEvents(),
        emailAddressEdit.textChangeEvents(),
        emailAddressEditConfirm.textChangeEvents(),
        shippingAddressEntryView.addressEntryViewResponseObservable,
        serviceAddressEntryView.addressEntryViewResponseObservable,
        viewModel.updates,
        Function7<TextViewTextChangeEvent, TextViewTextChangeEvent, TextViewTextChangeEvent, TextViewTextChangeEvent,
            AddressEntryState, AddressEntryState, AccountEvent, Boolean> { firstName, lastName, emailAddress, confirmEmail, shippingAddress, serviceAddress, _ ->

          val isFormValid = if (areNamesProvided(firstName.text().trimmedString(), lastName.text().trimmedString()) &&
              isEmailProvided(emailAddress.text().trimmedString()) &&
              shippingAddress is AddressEntryState.AddressInfo && isAddressComplete(shippingAddress.addressDetails) &&
              serviceAddress is AddressEntryState.AddressInfo && isAddressComplete(serviceAddress.addressDetails) &&
              isFormValid(emailAddress.text().trimmedString(), firstName.text().trimmedString(), lastName.text().trimmedString(),
                  shippingAddress.addressDetails, serviceAddress.addressDetails)) {
            // Reached only when both names and the email are non-empty, both address views report
            // AddressInfo with complete details, and isFormValid passes. An
            // AddressEntryState.Error from either view gives false.
            true
          } else {
            false
          }

          isFormValid
        })
        .map {
          // a valid form only counts when something differs from the saved data
          if (it) {
            // Only names and email are passed, read straight from the views. A valid form that
            // matches the saved values maps to false, which hides the save action.
            viewModel.hasUnsavedChanges(
                firstNameEdit.text?.trimmedString() ?: "",
                lastNameEdit.text?.trimmedString() ?: "",
                emailAddressEdit.text?.trimmedString() ?: "")
          } else {
            it
          }
        }
        .subscribe({
          // Set the value on the UI
          Timber.d("[onCreate] showSaveButton=$it")
          // true shows an enabled save action; false hides it.
          val showButton = if (it == true) {
            VisibilityState.SHOW_ENABLED
          } else {
            VisibilityState.HIDE
          }
          setSaveButtonState(showButton)

          val formEmail = emailAddressEdit?.text.toString()
          val confirmEmail = emailAddressEditConfirm?.text.toString()

          // When the email differs from the saved one, updateEmailConfirmation may override the
          // state just set. For example, with a valid new email and a blank confirmation field,
          // save ends up hidden.
          if (it == true && formEmail != viewModel.user?.account?.email) {
            updateEmailConfirmation(confirmEmail, it)
          }
        }, { Timber.e(it, "Error on text change event") })
        .addTo(getDisposables())

    // Address fields start enabled; bindAccountDetails disables them again for accounts that are
    // not ACTIVE.
    shippingAddressEntryView.enableFields()
    serviceAddressEntryView.enableFields()

    phoneText.text = viewModel.getUserDevice()
    phoneCheveron.hideView()

    // These in-layout controls are hidden because the toolbar set in onViewReady supplies the
    // title, close button and save action.
    closeButton.hideView()
    titleText.hideView()
    saveButton.hideView()
  }

  /**
   * On success the header shows make and name, and the image is loaded only when its URL is not
   * blank, with R.drawable.byod as the placeholder. A redelivered error is skipped so the same
   * error is not shown again.
   */
  private fun updatePhoneInfo(orderResult: OrderResult) {
    (activity as? LoadingHost)?.detachContent()

    when (orderResult) {
      is OrderResult.OrderSuccess -> {
        val name = "${orderResult.orderInfo.make} ${orderResult.orderInfo.name}"
        phoneText.text = name
        if (orderResult.orderInfo.imageURL.isNotBlank()) {
          phoneImage.loadImage(orderResult.orderInfo.imageURL, R.drawable.byod)
        }
      }
      is OrderResult.OrderError -> {
        if (orderResult.isRedelivered()) {
          return
        }
        showError(orderResult.error)
      }
    }
  }

  private fun bindAccountDetails(state: AccountUiState.UserDataState) {
    val user = state.user
    val account = user.account

    // A TERMINATED account has its names, addresses and sign-out disabled, though its values are
    // still filled in below.
    if (account.customerState == CustomerState.TERMINATED) {
      resetFormFields()
    }

    emailAddressEdit?.setText(account.email)
    firstNameEdit?.setText(account.firstName)
    lastNameEdit?.setText(account.lastName)
    phoneNumberText?.text = state.accountTransformer.phoneNumberTransformer.transform()
    setup(phoneNumberText)

    // Eligibility is a string compared with "true", so any other value, including null, makes the
    // account ineligible. The change message is shown in both cases.
    if (state.user.account.isEligibleForEmailChange == "true") {
      emailAddressError.text = state.user.account.emailChangeMessage
      emailChangeEligible = true
    } else {
      emailAddressError.text = state.user.account.emailChangeMessage
      emailChangeEligible = false
    }

    // Stores both addresses in the view model; refresh later reads them back with
    // getShippingAddress and getServiceAddress.
    viewModel.setAddresses(state.addresses.shippingAddress, state.addresses.serviceAddress)

    // Without a context, neither address view is initialized. Each view gets its own Places
    // client. The editor action chains focus from shipping to service to first name.
    val context = context
    if (context != null) {
      shippingAddressEntryView?.initialize(addressEntryViewConfig, false,
          Places.createClient(context), state.addresses.shippingAddress, ::scrollToTopOfShippingAddress,
          editorActionCallback = ::focusOnServiceAddressField)
      serviceAddressEntryView?.initialize(addressEntryViewConfig, false,
          Places.createClient(context), state.addresses.serviceAddress, ::scrollToTopOfServiceAddress,
          editorActionCallback = ::focusOnFirstNameField)

      // Only an ACTIVE account keeps its address fields editable.
      if (user.account.customerState != CustomerState.ACTIVE) {
        resetAddressViews()
      }
    }
    // Runs whether or not a context was available to set up the address views.
    viewModel.emitReauthState()

    shippingAddressEntryView?.notifyAddressChanged()
    serviceAddressEntryView?.notifyAddressChanged()
  }

  /**
   * Because initialized starts true, each UserDataState that reaches here is bound.
   */
  private fun handleAccountUpdate(state: AccountUiState.UserDataState) {
    if (initialized) {
      bindAccountDetails(state)
    } else {
      initialized = true
    }
  }

  /**
   * Before the when below, every state except Completed, Ready, Idle, UserData and AddressUpdate
   * enables the form. LoadingState, for example, is enabled here and then disabled again by its
   * own branch.
   */
  private fun handleUiModel(uiModel: AccountUiState) {
    Timber.d("[onUiModelChanged] uiModel=$uiModel")
    if (uiModel != AccountUiState.CompletedState
        && uiModel != AccountUiState.ReadyState
        && uiModel !is AccountUiState.IdleState
        && uiModel !is AccountUiState.UserDataState
        && uiModel !is AccountUiState.AddressUpdateState) {
      setFormEditable()
    }

    when (uiModel) {
      is AccountUiState.IdleState -> return
      // These states disable the form and sign-out and turn the activity's loader off.
      AccountUiState.CompletedState, AccountUiState.ReadyState, AccountUiState.LoadingState -> {
        resetFormAndSignOut()
        (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
      }

      is AccountUiState.LoadErrorState -> {
        (activity as? LoadingHost)?.detachContent()
        // If the first user load fails, the screen closes. A later failure keeps the screen and
        // re-emits reauth state and the update trigger so the save state is computed again.
        if (uiModel.fromInitialUserLoad) {
          showError(uiModel.error)
          activity?.onBackPressed()
        } else {
          showError(uiModel.error)
          viewModel.emitReauthState()
          viewModel.emitUpdateTrigger()
        }
      }

      // After a successful password check, the email field unlocks, takes focus with the cursor at
      // the end, and shows the keyboard.
      AccountUiState.ReauthCompletedState -> {
        (activity as? LoadingHost)?.detachContent()
        updateUiForReauthentication(false, requestEmailAddressFocus = true)
        viewModel.emitReauthState()
        viewModel.emitUpdateTrigger()
      }

      is AccountUiState.ReauthErrorState -> {
        (activity as? LoadingHost)?.detachContent()
        showError(uiModel.error)
        viewModel.emitReauthState()
        viewModel.emitUpdateTrigger()
      }

      AccountUiState.ReauthPromptState -> return

      // The email field is locked before the redelivery check, so the lock is applied even when a
      // redelivered state skips the error message.
      AccountUiState.ReauthRequiredState -> {
        (activity as? LoadingHost)?.detachContent()
        updateUiForReauthentication(true)
        if (uiModel.isRedelivered()) {
          return
        }
        showError(GeneralError(getString(R.string.edit_profile_error_reauthentication_required)))
      }

      // Sign-out opens the prospective landing screen only when the fragment still has a context.
      AccountUiState.SignedOutState -> {
        (activity as? LoadingHost)?.detachContent()
        context?.let {
          startActivity(
              ProspectiveLandingActivity.createIntent(it, true, true))
        }
      }

      // Opens the reset-password confirmation with AccountStatus.ACTIVE. The reauth and update
      // triggers fire only when a context exists.
      AccountUiState.ReauthCancelledState -> {
        (activity as? LoadingHost)?.detachContent()
        context?.let {
          startActivity(ResetPasswordConfirmationActivity.createIntent(it, AccountStatus.ACTIVE))
          viewModel.emitReauthState()
          viewModel.emitUpdateTrigger()
        }
      }

      is AccountUiState.UserDataState -> {
        (activity as? LoadingHost)?.detachContent()

        // A UserDataState that follows a save hides the save action and leaves the screen instead
        // of binding the data again.
        if (uiModel.fromUpdate) {
          viewModel.emitReauthState()
          setSaveButtonState(VisibilityState.HIDE)
          activity?.onBackPressed()
          return
        }

        setFormEditable()

        handleAccountUpdate(uiModel)
        // After binding, this trigger makes combineLatest recompute the save state from the newly
        // filled fields.
        viewModel.emitUpdateTrigger()
      }

      is AccountUiState.EmptyState -> {
        (activity as? LoadingHost)?.detachContent()
        resetFormAndSignOut()
        setSaveButtonState(VisibilityState.SHOW_LOADING)
        refresh()
      }

      is AccountUiState.AddressUpdateState -> {
        (activity as? LoadingHost)?.detachContent()
        setFormEditable()
        viewModel.emitReauthState()
        setSaveButtonState(VisibilityState.SHOW_ENABLED)
        // Launch the update address dialog
        dispatchAction(
            NavigationAction(
                UpdateAddressDialog.newInstance(
                    uiModel.user, uiModel.serviceAddress, uiModel.shippingAddress, viewModel)))
      }
    }
  }

  /**
   * Passed to updateUserInformation as its completion callback. It reloads account info on the
   * activity-scoped view model so other screens see the saved data.
   */
  private fun onPerformSaveComplete() {
    activeLandingViewModel.reloadAccountInfo()
  }

  /**
   * Sets the visibility of the toolbar's save action, the one declared in getPageActions. Nothing
   * happens when toolbarHost is null.
   */
  private fun setSaveButtonState(state: VisibilityState) {
    toolbarHost?.bindItem(SaveIconEvent.Save(), state)
  }

  /**
   * Clears email focus and moves focus to the content group so the field is not edited behind the
   * dialog. The tag must match the one in findGroup so the positive button reaches
   * reauthDialogListener.
   */
  private fun showReauthenticateDialog() {
    emailAddressEdit?.clearFocus()
    contentGroup?.requestFocus()

    context?.let {
      EditPasswordDialog.EditPasswordDialogBuilder(it).apply {
        setTitleRes(R.string.password_validation_dialog_title)
        setMessageRes(R.string.password_validation_dialog_message)
        setPositiveRes(R.string.password_validation_dialog_positive_button)
        setNegativeRes(R.string.password_validation_dialog_negative_button)
      }
          .build()
          .showForFragment(this, "REAUTHENTICATE_DIALOG")
    }
  }

  /**
   * true locks the email field (not focusable, no cursor, touches prompt for a password). false
   * unlocks it and can focus it with the keyboard shown.
   */
  private fun updateUiForReauthentication(
      reauthenticationRequired: Boolean,
      requestEmailAddressFocus: Boolean = false
  ) {
    Timber.d("[updateUiForReauthentication] reauthenticationRequired=$reauthenticationRequired - requestEmailAddressFocus=$requestEmailAddressFocus")
    if (reauthenticationRequired) {
      emailAddressEdit?.setOnTouchListener(emailTouchListener)
      emailAddressEdit.isFocusable = false
      emailAddressEdit.isFocusableInTouchMode = false
      emailAddressEdit.isCursorVisible = false
    } else {
      emailAddressEdit.setOnTouchListener(defaultTouchListener)
      emailAddressEdit.isFocusable = true
      emailAddressEdit.isFocusableInTouchMode = true
      emailAddressEdit.isCursorVisible = true
      if (requestEmailAddressFocus) {
        emailAddressEdit.run {
          requestFocus()
          moveCursorToEnd()
          KeyboardUtils.showKeyboard(this)
        }
      }
    }
  }

  /**
   * Called only when the form is valid and the email differs from the saved one. A matching, valid
   * confirmation enables save. A mismatch with a valid format hides save and shows the error in a
   * red background. An invalid format hides save, resets the background and shows no message.
   */
  private fun updateEmailConfirmation(confirmEmail: String, valid: Boolean) {
    emailAddressTextConfirmInputLayout.showView()
    emailAddressEditConfirm.enableViewTree()
    emailAddressEditConfirm.isFocusable = true
    emailAddressEditConfirm.isFocusableInTouchMode = true
    emailAddressEditConfirm.isCursorVisible = true
    val email = emailAddressEdit?.text.toString()

    if (valid && !confirmEmail.isBlank()) {
      val isEmailValid = viewModel.validateEmail(confirmEmail)
      if ((email == confirmEmail && email != viewModel.user?.account?.email) &&
          isEmailValid.isValid()) {
        emailAddressConfirmError.hideView()
        emailAddressEditConfirm.background = null
        setSaveButtonState(VisibilityState.SHOW_ENABLED)
      } else {
        setSaveButtonState(VisibilityState.HIDE)
        if (isEmailValid.isValid()) {
          emailAddressConfirmError.showView()
          emailAddressEditConfirm.setBackgroundColor(resources.getColor(R.color.negative90));
          emailAddressConfirmError.text = resources.getString(R.string.edit_profile_confirm_email_error)
        } else {
          emailAddressEditConfirm
              .setBackgroundResource(android.R.drawable.editbox_background)
          emailAddressEditConfirm.invalidate()
          emailAddressConfirmError.hideView()
        }
      }
    } else {
      // With a blank confirmation, save stays hidden and any error is cleared, as long as the
      // email still differs from the saved one.
      if (email != viewModel.user?.account?.email) {
        emailAddressEditConfirm.background?.clearColorFilter()
        emailAddressConfirmError.hideView()
        setSaveButtonState(VisibilityState.HIDE)
      }
    }
  }

  /**
   * Gets the view model from the activity's store, so it is the same instance the host activity
   * uses.
   */
  override fun onFragmentAttached(context: Context) {
    activeLandingViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
        .get(ActiveLandingViewModel::class.java)
  }

  /**
   * Sends each address the user picks into the view model and shows errors from either view. These
   * subscriptions are added on every resume and disposed with the rest in releaseViews.
   */
  override fun onFragmentResumed() {
    shippingAddressEntryView.addressEntryViewResponseObservable.subscribe {
      when (it) {
        is AddressEntryState.AddressInfo -> viewModel.updateShippingAddress(it.addressDetails)
        is AddressEntryState.Error -> showError(it.error)
      }
    }.addTo(getDisposables())

    serviceAddressEntryView.addressEntryViewResponseObservable.subscribe {
      when (it) {
        is AddressEntryState.AddressInfo -> viewModel.updateServiceAddress(it.addressDetails)
        is AddressEntryState.Error -> showError(it.error)
      }
    }.addTo(getDisposables())
  }

  /**
   * Requests user data and the device order; the results arrive through the LiveData observed in
   * initViews.
   */
  override fun onFragmentStarted() {
    viewModel.loadUserData()
    viewModel.getAccountOrder()
  }

  override fun getScrollTargetId(): Int = R.id.scrollview

  override fun getScrollView(): View? = scrollview

  /**
   * Adjust-pan keeps the focused field visible above the keyboard without resizing the layout.
   */
  override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
    // allow activity adjustpan when keyboard shows
    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.CLOSE, R.string.edit_profile_title)
    setupViews(parentRootView.context)
  }

  /**
   * The observers are bound to this fragment's lifecycle and also removed explicitly in
   * releaseViews.
   */
  override fun initViews() {

    viewModel.uiModelLiveData.observe(this,
        Observer {
          handleUiModel(it)
        })

    viewModel.accountOrderLiveData.observe(this, Observer {
      updatePhoneInfo(it)
    })
  }

  override fun getLayoutResId(): Int = R.layout.edit_account_layout

  /**
   * Any tag other than the reauth dialog's gets DialogListener.DEFAULT, so its buttons add no
   * behaviour.
   */
  override fun findGroup(tag: String?): DialogListener =
      when (tag) {
        "REAUTHENTICATE_DIALOG" -> reauthDialogListener
        else -> {
          Timber.d("[provide] unhandled dialog listener")
          DialogListener.DEFAULT
        }
      }

  /**
   * Submits only when the email and both names validate. Addresses are not checked here; both must
   * already be held by the view model, because !! throws on null.
   */
  override fun refresh() {
    // hide the keyboard and remove focus when a user saves changes
    KeyboardUtils.hideKeyboard(this)
    // The email is sent untrimmed, while the names are trimmed.
    val newEmail = emailAddressEdit?.text.toString()
    val firstName = firstNameEdit?.text?.trimmedString() ?: ""
    val lastName = lastNameEdit?.text?.trimmedString() ?: ""
    val isFirstNameValid = viewModel.validateName(firstName)
    val isLastNameValid = viewModel.validateName(lastName)

    if (viewModel.validateEmail(newEmail).isValid() &&
        areNamesProvided(firstName, lastName) &&
        isFirstNameValid.isValid() && isLastNameValid.isValid()) {
      setSaveButtonState(VisibilityState.SHOW_LOADING)
      contentGroup?.requestFocus()
      val shippingAddress = viewModel.getShippingAddress()!!
      val serviceAddress = viewModel.getServiceAddress()!!
      viewModel.updateUserInformation(firstName, lastName, shippingAddress,
          serviceAddress, newEmail, ::onPerformSaveComplete)
    }
  }

  /**
   * Declares the save action hidden; the combineLatest pipeline shows it when the form is valid
   * and has changes.
   */
  override fun getPageActions(): List<SaveIconEvent> {
    return listOf(SaveIconEvent.Save(this, VisibilityState.HIDE))
  }

  /**
   * Disposing the shared composite ends the validation, combineLatest and address subscriptions
   * together.
   */
  override fun releaseViews() {
    viewModel.uiModelLiveData.removeObservers(this)
    viewModel.accountOrderLiveData.removeObservers(this)
    getDisposables().dispose()
  }

  companion object {

    /**
     * Creates the fragment with no arguments; all data comes from the view models.
     */
    fun create(): Fragment = EditAccountFragment()
  }
}
