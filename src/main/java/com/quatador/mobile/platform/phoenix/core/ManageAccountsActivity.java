/*
 * Lists the device's accounts and lets the user add one through sign-in, turn one on or off,
 * remove it, open its info or scan a QR code. The list adapter reports each action through the
 * AccountActionListener methods. Turning an account on may first pass a device-lock check, whose
 * result comes back through a biometric callback on API 29+ or through onActivityResult otherwise.
 * Turning off and removing run on a background pool and ask for confirmation through a
 * TaskScheduler dialog. Changes are collected in the added and removed id lists, sent to an
 * optional ResultReceiver from the launch intent, and returned from finish() as the activity
 * result once the view model's finish-requested flag is set.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatador.mobile.platform.phoenix.delight.DelightEvent;
import com.quatador.mobile.platform.phoenix.delight.DelightIntentBuilder;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * ManageAccountsActivity is the activity where users can remove or turn on/off account, 
 * and it is also the entry point to sign-in activity.
 */
public class ManageAccountsActivity extends ThemedActivity
        implements ManageAccountsAdapter.AccountActionListener, DialogInterface.OnDismissListener {

    ManageAccountsAdapter adapter;
    AccountRepository accountStore;
    /**
     * Account ids turned off or removed in this session; addToAddedList and addToRemovedList keep
     * an id in at most one of the two lists, and both lists are saved across recreation and
     * returned from finish().
     */
    ArrayList<String> removedAccounts;
    ArrayList<String> addedAccounts;

    /**
     * Request code for the sign-in screen started by startSignIn; onActivityResult routes it to
     * handleSignInResult.
     */
    private static final int ONBOARDING_REQUEST_CODE = 9000;
    /**
     * Request code for the device credential screen used below API 29; onActivityResult routes it
     * to handleDeviceLockResult.
     */
    private static final int DEVICE_LOCK_REQUEST_CODE = 10000;
    private boolean editMode;
    protected MenuItem editMenuItem;
    ToolTipPopup tooltipHelper;
    Dialog progressDialog;
    Toolbar toolbar;
    ManageAccountsViewModel viewModel;
    /**
     * Adapter position of the last toggled account, stored before any device-lock prompt so
     * handleDeviceLockResult can find the account when the result arrives later, including after
     * recreation through saved state.
     */
    int toggledAccountPosition;

    /**
     * Removes the id from the removed list first, then appends it only if absent. For example,
     * removing "a" and then adding "a" again leaves removed empty and added ["a"].
     */
    void addToAddedList(String accountName) {
        if (removedAccounts.contains(accountName)) {
            removedAccounts.remove(accountName);
        }
        if (!addedAccounts.contains(accountName)) {
            addedAccounts.add(accountName);
        }
    }

    /**
     * Mirror of addToAddedList: drops the id from the added list, then appends it to the removed
     * list only if it is not already there.
     */
    void addToRemovedList(String accountName) {
        if (addedAccounts.contains(accountName)) {
            addedAccounts.remove(accountName);
        }
        if (!removedAccounts.contains(accountName)) {
            removedAccounts.add(accountName);
        }
    }

    void notifyAccountChanged(Context context, boolean forceUpdate) {
        AutoSignInKt.autoPickCurrentAccount(context, forceUpdate);
    }

    void refreshList() {
        adapter.refresh();
    }

    /**
     * A null or empty name returns false before the comparison, so an account with no id never
     * counts as current.
     */
    boolean isCurrentAccount(Context context, String userName) {
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        return userName.equals(CoreUtils.getCurrentAccountName(context));
    }

    /**
     * Shows progress, then enables account management. On success it records the id as added,
     * refetches the profile, sends result 9002, and on the main thread hides progress, reselects
     * the current account with forceUpdate, refreshes and may show the delight screen. Both error
     * branches refresh the list and then show either the no-internet dialog or the sign-in offer
     * from showTurnOnError.
     */
    @VisibleForTesting
    void turnOnAccount(final Account3 account) {
        showProgressDialog();
        account.enableAccountManagement(this, new AppComponent() {
            @Override
            public void onSuccess() {
                addToAddedList(account.getAccountId());
                updateAccountState(account);
                sendResult(9002, account.getAccountId());
                // Dialog and list work is posted with runOnUiThread so it runs on the main thread
                // whichever thread calls onSuccess.
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    notifyAccountChanged(getApplicationContext(), true);
                    refreshList();
                    showDelightPrompt(account);
                });
            }

            @Override
            public void onError(ErrorType result) {
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    if (result == ErrorType.NETWORK_ERROR) {
                        refreshList();
                        DialogHelper.showNoInternetDialog(ManageAccountsActivity.this, getString(R.string.phoenix_unable_to_turn_on_account));
                    } else {
                        refreshList();
                        showTurnOnError(account.getAccountId());
                    }
                });
            }
        });
    }

    /**
     * Maps prompt outcomes onto handleDeviceLockResult: success passes RESULT_OK, while both an
     * error and a failed attempt pass 0, which takes the not-ok branch.
     */
    @RequiresApi(api = 28)
    BiometricPrompt.AuthenticationCallback createBiometricCallback() {
        return new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                handleDeviceLockResult(0);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                handleDeviceLockResult(RESULT_OK);
            }

            @Override
            public void onAuthenticationFailed() {
                handleDeviceLockResult(0);
            }
        };
    }

    /**
     * Shared by the biometric callback and onActivityResult. Only RESULT_OK sets the finish flag
     * and turns on the account at toggledAccountPosition; any other code only logs, and both paths
     * send an analytics event naming the outcome.
     */
    @VisibleForTesting
    void handleDeviceLockResult(int result) {
        String eventName;
        if (result == RESULT_OK) {
            viewModel.setFinishRequested(true);
            turnOnAccount((Account3) adapter.getAccount(toggledAccountPosition));
            eventName = "phnx_manage_accounts_device_lock_result_ok";
        } else {
            eventName = "phnx_manage_accounts_device_lock_result_not_ok";
        }
        PhoenixAnalytics.getInstance().sendEvent(eventName, null);
    }

    /**
     * Continue dismisses the dialog and starts sign-in prefilled with this account id; Cancel,
     * back or an outside touch only closes it.
     */
    @VisibleForTesting
    void showTurnOnError(final String userName) {
        final Dialog dialog = new Dialog(this);
        DialogFactory.setupTwoButtonDialog(dialog,
                getString(R.string.phoenix_unable_to_turn_on_account),
                getString(R.string.phoenix_invalid_refresh_token_error),
                getString(R.string.phoenix_continue),
                (v) -> {
                    dialog.dismiss();
                    startSignIn(userName);
                },
                getString(R.string.phoenix_cancel),
                (v) -> dialog.dismiss());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * When offline it shows the no-internet dialog and refreshes the list without calling the
     * account. Otherwise it shows progress, and on the pool thread sends results 9003 and 9004 and
     * calls removeAccount with the scheduler below and FALSE.
     */
    @VisibleForTesting
    void turnOffAccount(Account3 account, Runnable onAccountToggled) {
        if (!AccountHttpClient.isNetworkAvailable(this)) {
            DialogHelper.showNoInternetDialog(this, getString(R.string.phoenix_unable_to_turn_off_account));
            refreshList();
            return;
        }

        showProgressDialog();
        // schedule posts a confirmation dialog whose confirm button runs the supplied runnable and
        // whose cancel button hides progress and refreshes. cancel hides progress, records the id
        // as removed, runs onAccountToggled and updates the current-account state with
        // forceUpdate.
        TaskScheduler callback = new TaskScheduler() {
            @Override
            public void cancel() {
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    addToRemovedList(account.getAccountId());
                    onAccountToggled.run();
                    updateAccountStatus(account.getAccountId(), getApplicationContext(), true);
                });
            }

            @Override
            public void schedule(Runnable runnable) {
                runOnUiThread(() -> {
                    final Dialog dialog = new Dialog(ManageAccountsActivity.this);

                    DialogFactory.setupTwoButtonDialog(dialog,
                            getString(R.string.phoenix_disable_account_dialog_title),
                            getString(R.string.phoenix_manage_accounts_remove_account_key_confirm_message),
                            getResources().getString(R.string.phoenix_disable_account),
                            (v) -> {
                                dialog.dismiss();
                                runnable.run();
                            },
                            getString(R.string.phoenix_cancel),
                            (v) -> {
                                dialog.dismiss();
                                dismissProgressDialog();
                                refreshList();
                            });
                    // Back and outside touches are disabled so the dialog closes only through a
                    // button, and each button either hands control to the runnable or hides the
                    // progress dialog.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                });
            }
        };
        ThreadPoolExecutorSingleton.getInstance().execute(() -> {
            // Both results are sent before the removal call starts, so the receiver gets them even
            // if the user then presses cancel in the confirmation dialog.
            sendResult(9003, account.getAccountId());
            sendResult(9004, account.getAccountId());
            ((Account3) account).removeAccount(this, callback, Boolean.FALSE);
        });
    }

    /**
     * The class is looked up by name before DelightIntentBuilder is used. The screen opens only
     * when an intent is built and the account still has the toggle-on delight enabled, and the
     * flag is cleared before starting, so later toggle-ons for that account skip it while the flag
     * stays false.
     */
    void showDelightPrompt(Account3 account) {
        if (Encoders.ClassPresence.classExists("com.quatador.mobile.platform.phoenix.delight.DelightIntentBuilder")) {
            Intent delightIntent = buildDelightIntent();
            if (delightIntent != null && account.isDelightEnabled(DelightEvent.ACCOUNT_TOGGLE_ON.toString())) {
                Map<String, Object> dcmEventParams = new HashMap<>();
                dcmEventParams.put("p_delight_type", DelightEvent.ACCOUNT_TOGGLE_ON.toString());
                PhoenixAnalytics.getInstance().sendEvent("phnx_delight_present", dcmEventParams);
                account.setDelightEnabled(DelightEvent.ACCOUNT_TOGGLE_ON.toString(), false);

                startActivity(delightIntent);
            }
        }
    }

    Intent buildDelightIntent() {
        DelightIntentBuilder intentBuilder = new DelightIntentBuilder();
        return intentBuilder.build(this, DelightEvent.ACCOUNT_TOGGLE_ON);
    }

    /**
     * On the main thread, clears the current account name when it is this id, so
     * autoPickCurrentAccount then runs with no current account set, and then refreshes the list.
     */
    void updateAccountStatus(final String accountId, final Context context, final boolean forceUpdate) {
        runOnUiThread(() -> {
            if (isCurrentAccount(context, accountId)) {
                CoreUtils.setCurrentAccountName(getApplicationContext(), null);
            }
            notifyAccountChanged(getApplicationContext(), forceUpdate);
            refreshList();
        });
    }

    /**
     * Refetches the profile and refreshes the list only on success; errors are ignored, leaving
     * the refresh already done by the caller.
     */
    private void updateAccountState(Account3 account) {
        account.fetchUserProfile(this, new ResultCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> refreshList());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * A null name leaves the builder without a username, as for a plain add-account click. The
     * origin extra marks the launch as coming from this screen, and the result returns under
     * ONBOARDING_REQUEST_CODE.
     */
    void startSignIn(@Nullable String userName) {
        PhoenixAnalytics.getInstance().sendEvent("phnx_manage_accounts_sign_in_start", null);
        LoginIntentBuilder intentBuilder = new LoginIntentBuilder();
        if (userName != null) {
            intentBuilder.setUsername(userName);
        }
        Intent intent = intentBuilder.build(this);
        intent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "manage_accounts");
        startActivityForResult(intent, ONBOARDING_REQUEST_CODE);
    }

    /**
     * Creates one progress dialog lazily and reuses it for every later show; nothing is shown
     * while the activity is finishing.
     */
    protected void showProgressDialog() {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = DialogFactory.createProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, and never while finishing.
     */
    protected void dismissProgressDialog() {
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes the confirmation dialog, then reads the id and token presence up front; cancel uses
     * these captured values. On cancel only an account that had a token goes to the removed list,
     * the row is removed from the adapter unless finishing, and the success event is sent from the
     * calling thread rather than the UI post.
     */
    private void removeAccount(final int position, final Account3 account, final Dialog removeAccountDialog) {
        removeAccountDialog.dismiss();

        final String accountId = account.getAccountId();
        final boolean hasAccessToken = account.hasToken();

        TaskScheduler callback = new TaskScheduler() {
            @Override
            public void cancel() {
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    viewModel.setFinishRequested(true);
                    if (hasAccessToken) {
                        addToRemovedList(accountId);
                    }
                    if (!isFinishing()) {
                        adapter.removeAccount(position);
                    }
                    updateAccountStatus(accountId, getApplicationContext(), true);
                });
                PhoenixAnalytics.getInstance().sendEvent(
                        "phnx_manage_accounts_edit_accounts_remove_success", null);
            }

            @Override
            public void schedule(Runnable runnable) {
                runOnUiThread(() -> {
                    final Dialog dialog = new Dialog(ManageAccountsActivity.this);
                    DialogFactory.setupTwoButtonDialog(dialog,
                            getString(R.string.phoenix_remove_account_dialog_title),
                            getString(R.string.phoenix_manage_accounts_remove_account_key_confirm_message),
                            getResources().getString(R.string.phoenix_remove_account),
                            (v) -> {
                                dialog.dismiss();
                                runnable.run();
                            },
                            getString(R.string.phoenix_cancel),
                            (v) -> {
                                dialog.dismiss();
                                dismissProgressDialog();
                            });
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                });
            }
        };
        // Progress is shown on the main thread before the sign-out work is queued on the pool.
        showProgressDialog();

        ThreadPoolExecutorSingleton.getInstance().execute(() -> {
            sendResult(9003, account.getAccountId());
            sendResult(9004, account.getAccountId());
            account.signOut(ManageAccountsActivity.this, callback);
        });
    }

    /**
     * Hides the title and shows the up arrow; tapping navigation finishes the activity, which
     * returns the result if one was requested.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * Writing the launch gate as true lets a recreated activity pass the onCreate check, which
     * reads the gate from saved state instead of the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("internal_toggled_account_position", toggledAccountPosition);
        outState.putStringArrayList("removed_accounts_list", removedAccounts);
        outState.putStringArrayList("added_accounts_list", addedAccounts);
        outState.putBoolean("internal_launch_gate", true);
    }

    /**
     * canScanQr is evaluated once here, so a later change to the flag or permission takes effect
     * only when the adapter is recreated.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        adapter = new ManageAccountsAdapter(this, accountStore, canScanQr());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * QR scanning needs the feature flag; below API 23 the camera permission must also be granted.
     */
    boolean canScanQr() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return FeatureFlags.getInstance(this).isFeatureEnabled(FeatureFlags.Feature2.QR_SCANNING);
        } else {
            return  FeatureFlags.getInstance(this).isFeatureEnabled(FeatureFlags.Feature2.QR_SCANNING)
                    && UiUtils.hasPermission(ManageAccountsActivity.this, Manifest.permission.CAMERA);
        }
    }

    /**
     * Defaults to true when the key was never written; showOnboarding writes false right after
     * showing, so later onStart calls show the edit tooltip instead.
     */
    boolean isOnboardingNeeded() {
        SharedPreferences preference = getSharedPreferences(
                "phoenix_preferences", Context.MODE_PRIVATE);
        return preference.getBoolean("show_manage_accounts_onboarding", true);
    }

    protected OnboardingDialogFragment createOnboardingFragment() {
        return new OnboardingDialogFragment();
    }

    /**
     * On API 29+ the result arrives through the callback from createBiometricCallback rather than
     * through onActivityResult.
     */
    private void authenticateDeviceLock(AppLockManager lockManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            lockManager.authenticateWithBiometric(this, createBiometricCallback());
        } else {
            // Below API 29 the device credential screen is shown and its result arrives in onActivityResult.
            lockManager.showDeviceCredentialPrompt(this, DEVICE_LOCK_REQUEST_CODE);
        }
    }

    private void showOnboarding() {
        OnboardingDialogFragment dialogFragment = createOnboardingFragment();
        dialogFragment.show(getSupportFragmentManager(), "");

        SharedPreferences preference = getSharedPreferences(
                "phoenix_preferences", Context.MODE_PRIVATE);
        preference.edit().putBoolean("show_manage_accounts_onboarding", false).apply();
    }

    void showEditTooltip() {
        tooltipHelper.showWithOffset(toolbar,
                "Edit",
                Html.fromHtml(getResources().getString(R.string.phoenix_manage_accounts_edit_tooltip)),
                getResources().getInteger(R.integer.phoenix_manage_account_edit_tooltip_offset));
    }

    /**
     * Ignores a null dialog or one that is already showing, so the same dialog is not shown twice.
     */
    private void showDialogSafely(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
        // After refreshing, every row from 0 to the item count is marked changed so each one is
        // rebound on return to the screen.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isOnboardingNeeded()) {
            showOnboarding();
        } else {
            showEditTooltip();
        }
    }

    /**
     * Hides progress and the tooltip so neither stays attached while the activity is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismissProgressDialog();
        tooltipHelper.dismiss();
    }

    /**
     * editMenuItem is assigned in onCreateOptionsMenu, so both edit-mode methods need the menu to
     * have been created first.
     */
    void exitEditMode() {
        PhoenixAnalytics.getInstance().sendEvent(
                "phnx_manage_accounts_edit_accounts_end", null);
        editMode = false;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        editMenuItem.setTitle(getString(R.string.phoenix_manage_accounts_edit));
        adapter.exitEditMode();
    }

    /**
     * Hides the up arrow while editing and dismisses the tooltip that prompts for editing.
     */
    void enterEditMode() {
        PhoenixAnalytics.getInstance().sendEvent(
                "phnx_manage_accounts_edit_accounts_start", null);
        editMode = true;
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        editMenuItem.setTitle(getString(R.string.phoenix_manage_accounts_done));
        adapter.enterEditMode();
        tooltipHelper.dismiss();
    }

    @Override
    public void onAddAccountClick() {
        startSignIn(null);
    }

    @Override
    public void onAccountInfoClick(Account2 account) {
        startActivity(new AccountInfoIntentBuilder(account.getAccountId()).buildIntent(this));
    }

    @Override
    public void onQrScanClick() {
        startActivity(new AccountQrIntentBuilder().build(this));
    }

    @Override
    public void onAlertClick(String userName) {
        DialogHelper.showInvalidRefreshTokenDialog(this, userName);
    }

    /**
     * Checks the network before asking, so offline users get the no-internet dialog instead of a
     * confirmation; only the confirm button reaches removeAccount.
     */
    @Override
    public void onRemoveAccount(int position, final Account2 account) {
        if (!AccountHttpClient.isNetworkAvailable(this)) {
            DialogHelper.showNoInternetDialog(this, getString(R.string.phoenix_unable_to_remove_account));
            return;
        }
        PhoenixAnalytics.getInstance().sendEvent(
                "phnx_manage_accounts_edit_accounts_remove_start", null);
        final Dialog dialog = new Dialog(this);
        DialogFactory.setupTwoButtonDialog(dialog,
                getString(R.string.phoenix_remove_account_dialog_title),
                Html.fromHtml(getString(R.string.phoenix_remove_account_dialog, account.getAccountId())),
                getString(R.string.phoenix_remove_account),
                (v) -> removeAccount(position, (Account3) account, dialog),
                getString(R.string.phoenix_cancel),
                (v) -> {
                    PhoenixAnalytics.getInstance().sendEvent(
                            "phnx_manage_accounts_edit_accounts_remove_cancel", null);
                    dialog.dismiss();
                });
        showDialogSafely(dialog);
    }

    /**
     * Marks the finish flag and stores the position before branching. An active account with a
     * token is turned off; any other account is turned on, through the device lock first when
     * account lock is enabled on API 21+. For example, an inactive account with lock enabled on
     * API 29 goes through the biometric prompt, and turnOnAccount runs only from the RESULT_OK
     * branch of handleDeviceLockResult.
     */
    @Override
    public void onToggleAccount(int position, Account2 account, Runnable onAccountToggled) {
        viewModel.setFinishRequested(true);
        toggledAccountPosition = position;
        if (((Account3) account).hasToken() && account.isActive()) {
            turnOffAccount((Account3) account, onAccountToggled);
        } else {
            // Authenticate with device lock when the account lock is enabled
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    AppLockManager.getInstance().isAccountLockEnabled(this)) {
                authenticateDeviceLock(AppLockManager.getInstance());
            } else {
                turnOnAccount((Account3) account);
            }
        }
    }

    /**
     * Routes the sign-in and device-lock request codes to their handlers; any other request goes
     * to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == ONBOARDING_REQUEST_CODE) {
            handleSignInResult(resultCode, data);
        } else if (requestCode == DEVICE_LOCK_REQUEST_CODE) {
            handleDeviceLockResult(resultCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * RESULT_OK sets the finish flag, and when a username extra is present it records the id as
     * added, sends 9002 and makes it the current account. RESULT_CANCELED finishes only when the
     * adapter has no accounts. Result 9001 only logs, and any other code is ignored.
     */
    private void handleSignInResult(int resultCode, Intent receivedIntent) {
        if (resultCode == RESULT_OK) {
            viewModel.setFinishRequested(true);
            String accountId = receivedIntent.getStringExtra("username");
            if (accountId != null) {
                addToAddedList(accountId);
                refreshList();
                sendResult(9002, receivedIntent.getStringExtra("username"));
                CoreUtils.setCurrentAccountName(getApplicationContext(), accountId);
            }
            PhoenixAnalytics.getInstance().sendEvent("phnx_manage_accounts_sign_in_success", null);

            // Finish when the caller asked to dismiss this screen once a new account is added
            if (viewModel.isDismissWhenNewAccountAdded()) {
                finish();
            }
        } else if (resultCode == RESULT_CANCELED) {
            PhoenixAnalytics.getInstance().sendEvent("phnx_manage_accounts_sign_in_cancel", null);
            // Finish if sign-in was cancelled and there is no account to manage
            if (adapter.getAccountCount() == 0) {
                viewModel.setFinishRequested(true);
                finish();
            }
        } else if (resultCode == 9001) {
            PhoenixAnalytics.getInstance().sendEvent("phnx_manage_accounts_sign_in_error", null);
        }
    }


    /**
     * Does nothing without a receiver; otherwise it sends the code with the account id under the
     * "username" key.
     */
    void sendResult(int resultCode, String userName) {
        if (viewModel.getResultReceiver() != null) {
            Bundle resultData = new Bundle();
            resultData.putString("username", userName);
            viewModel.getResultReceiver().send(resultCode, resultData);
        }
    }

    /**
     * Shows the edit tooltip whenever a dialog reports its dismissal to this activity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        showEditTooltip();
    }

    /**
     * Toggles edit mode for the edit item and returns false for any other item without calling
     * super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.account_edit_accounts) {
            if (!editMode) {
                enterEditMode();
            } else {
                exitEditMode();
            }
            return true;
        }
        return false;
    }

    /**
     * Sets the finish flag before finishing so the caller still receives the added and removed
     * lists.
     */
    @Override
    public void onListEmpty() {
        viewModel.setFinishRequested(true);
        finish();
    }

    /**
     * Restores the lists and position from saved state, falling back to empty lists when missing,
     * or starts empty and reads the gate from the intent. The gate check runs before any view is
     * set up, and the dismiss flag and result receiver are reread from the intent on every create.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean launchGate;
        if (savedInstanceState != null) {
            launchGate = savedInstanceState.getBoolean("internal_launch_gate");
            toggledAccountPosition = savedInstanceState.getInt("internal_toggled_account_position");
            removedAccounts = savedInstanceState.getStringArrayList("removed_accounts_list");
            addedAccounts = savedInstanceState.getStringArrayList("added_accounts_list");
            if (removedAccounts == null) {
                removedAccounts = new ArrayList<>();
            }
            if (addedAccounts == null) {
                addedAccounts = new ArrayList<>();
            }
        } else {
            removedAccounts = new ArrayList<>();
            addedAccounts = new ArrayList<>();
            launchGate = getIntent().getBooleanExtra("internal_launch_gate", false);
        }

        if (!launchGate) throw new UnsupportedOperationException("Please initialize ManageAccountsActivity via IntentBuilder.ManageAccountsActivity");
        PhoenixAnalytics.getInstance().sendEvent("phnx_manage_accounts_start", null);
        setContentView(R.layout.activity_manage_accounts);
        // The view model is kept across configuration changes, so the finish flag set before a
        // rotation still applies in finish().
        viewModel = ViewModelProviders.of(this).get(ManageAccountsViewModel.class);
        viewModel.setDismissWhenNewAccountAdded(getIntent().getBooleanExtra("dismiss_when_new_account_added", false));
        ResultReceiver resultReceiver = getIntent().getParcelableExtra("com.quatador.mobile.platform.phoenix.core.ManageAccountsActivity.RESULT_RECEIVER_EXTRA");

        viewModel.setResultReceiver(resultReceiver);

        toolbar = findViewById(R.id.phoenix_toolbar);
        setupToolbar();

        accountStore = AuthManager.getInstance(this);
        tooltipHelper = new ToolTipPopup(this);

        setupRecyclerView((RecyclerView) findViewById(R.id.phoenix_manage_accounts_list));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manage_accounts_menu, menu);
        editMenuItem = menu.findItem(R.id.account_edit_accounts);
        return true;
    }

    /**
     * The end event is always sent, but a result is set only when the finish flag is on; opening
     * the screen and backing out without any action sets no result, so the caller gets the
     * platform default of RESULT_CANCELED.
     */
    @Override
    public void finish() {
        PhoenixAnalytics.getInstance().sendEvent("phnx_manage_accounts_end", null);
        if (viewModel.isFinishRequested()) {
            Intent intent = new Intent();
            intent.putExtra("account_change_result", 1);
            intent.putStringArrayListExtra("removed_accounts_list", removedAccounts);
            intent.putStringArrayListExtra("added_accounts_list", addedAccounts);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Holds the finish flag, result receiver and dismiss-on-add flag in a ViewModel, so they
     * outlive activity recreation, unlike plain activity fields.
     */
    public static class ManageAccountsViewModel extends ViewModel {
        /**
         * Set by any action that changes accounts or ends the screen, and read by finish() to
         * decide whether to return the lists.
         */
        private boolean finishRequested;

        private ResultReceiver resultReceiver;

        // A flag to indicate manage account activity should be finished when new account is added
        private boolean dismissWhenNewAccountAdded;

        ResultReceiver getResultReceiver() {
            return resultReceiver;
        }

        public boolean isFinishRequested() {
            return finishRequested;
        }

        public void setFinishRequested(boolean finishRequested) {
            this.finishRequested = finishRequested;
        }

        void setResultReceiver(ResultReceiver resultReceiver) {
            this.resultReceiver = resultReceiver;
        }

        public void setDismissWhenNewAccountAdded(boolean dismissWhenNewAccountAdded) {
            this.dismissWhenNewAccountAdded = dismissWhenNewAccountAdded;
        }

        public boolean isDismissWhenNewAccountAdded() {
            return dismissWhenNewAccountAdded;
        }
    }
}
