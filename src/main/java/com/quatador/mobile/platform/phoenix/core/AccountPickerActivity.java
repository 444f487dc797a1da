/*
 * Lets the user pick one of the stored accounts, or add a new one, and hands the choice back to
 * the caller as a result intent. When the account lock is on, a tap first goes through a biometric
 * prompt on Q and later, or the device credential prompt with request code 10000. selectAccount
 * then shows progress and runs AccountSelectTask, which calls prepareAccount off the main thread.
 * Its AppComponent callback returns to the UI thread to dismiss progress and either finish with
 * RESULT_OK or show an error dialog. Sign-in flows use request code 9001, and their outcome
 * decides whether the picker closes.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.Set;

public class AccountPickerActivity extends ThemedActivity implements AccountPickerAdapter.AccountPickerListener {
    AccountPickerAdapter adapter;
    AccountRepository accountStore;
    /**
     * Account id of the last tapped account, kept in the saved state, and used to find the account
     * again after the lock prompt succeeds.
     */
    String selectedUserName;
    /**
     * Created lazily by showProgress and reused on later calls; dismissed by dismissProgress.
     */
    Dialog progressDialog;
    Toolbar toolbar;
    /**
     * Account count taken in onCreate, compared by finishIfAccountAdded to detect an added
     * account.
     */
    int initialAccountCount;

    private void finishWithResult(int resultCode, Intent intent) {
        // Each path that closes the picker with a result passes through here, so the end event is
        // sent before the result is set.
        PhoenixAnalytics.getInstance().sendEvent("phnx_account_picker_end", null);
        setResult(resultCode, intent);
        finish();
    }

    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        adapter = new AccountPickerAdapter(this, accountStore);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        TextView textView = findViewById(ViewIds.title);
        textView.setText(getResources().getString(StringResources.phoenix_account_picker));
    }

    private void fetchUserInfo(@NonNull final Account3 account) {
        PhoenixAnalytics.getInstance().sendEvent("phnx_account_picker_fetch_user_info_start", null);
        // A failed profile fetch only sends an error event; a successful one sends a success event
        // and refreshes the list through runOnUiThread.
        account.fetchUserProfile(AccountPickerActivity.this, new ResultCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                PhoenixAnalytics.getInstance().sendEvent("phnx_account_picker_fetch_user_info_error", null);
            }

            @Override
            public void onSuccess() {
                PhoenixAnalytics.getInstance().sendEvent("phnx_account_picker_fetch_user_info_success", null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshAccounts();
                    }
                });
            }
        });
    }

    private void authenticate(@NonNull AppLockManager appLockManager) {
        // The 10000 passed to the credential prompt is the request code that onActivityResult
        // matches to resume the selection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            appLockManager.authenticateWithBiometric(this, createBiometricCallback(this));
        } else {
            appLockManager.showDeviceCredentialPrompt(this, 10000);
        }
    }

    /**
     * Runs on the AccountSelectTask background thread. An account with an empty primary value is
     * synced first. An inactive account fails with GENERAL_ERROR, and a switch-ready one succeeds
     * at once. Otherwise enableAccountManagement reports the outcome. The cast throws
     * ClassCastException for an account that is not an Account3.
     */
    private void prepareAccount(final Context context, final Account2 account, final AppComponent appComponent) {
        Account3 phoenixAccount = (Account3) account;

        if (TextUtils.isEmpty(phoenixAccount.getPrimaryValue())) {
            new SsoManager().syncAccount(context, account, false);
        }

        if (!phoenixAccount.isActive()) {
            appComponent.onError(AppComponent.ErrorType.GENERAL_ERROR);
        } else if (phoenixAccount.isSessionEnabled()) {
            appComponent.onSuccess();
        } else {
            phoenixAccount.enableAccountManagement(context, new AppComponent() {
                @Override
                public void onError(@NonNull ErrorType errorType) {
                    appComponent.onError(errorType);
                }

                @Override
                public void onSuccess() {
                    appComponent.onSuccess();
                }
            });
        }
    }

    @VisibleForTesting
    static class AccountSelectTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... objects) {
            final AccountPickerActivity accountPicker = (AccountPickerActivity) objects[0];
            final Account2 account = (Account2) objects[1];
            final AppComponent appComponent = (AppComponent) objects[2];
            accountPicker.prepareAccount(accountPicker.getApplicationContext(), account, appComponent);
            return null;
        }
    }

    protected void dismissProgress() {
        // Does nothing while finishing, before any dialog has been created, or when the dialog is
        // already hidden.
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void finishIfAccountAdded() {
        Set<Account2> accounts = accountStore.getAccounts();
        // Only on KITKAT and older: if the count differs from the one taken in onCreate and is
        // above zero, the picker finishes with the first account the set iterates. For example, 1
        // account at creation and 2 now gives RESULT_OK with whichever account comes first; a drop
        // to 0 does nothing here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && initialAccountCount != accounts.size() && accounts.size() > 0) {
            Intent data = AuthHelper.buildResultIntent(accounts.iterator().next());
            finishWithResult(RESULT_OK, data);
        }
    }

    void showInvalidTokenDialog(final String username) {
        final Dialog dialog = new Dialog(this);
        // Continue dismisses the dialog and restarts sign-in prefilled with the username; cancel,
        // the back key or a tap outside only dismiss it.
        DialogFactory.setupTwoButtonDialog(dialog, getString(StringResources.phoenix_unable_to_use_this_account),
                getString(StringResources.phoenix_invalid_refresh_token_error),
                getString(StringResources.phoenix_continue), new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        dialog.dismiss();
                        signIn(username);
                    }
                }, getString(StringResources.phoenix_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        dialog.dismiss();
                    }
                });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onAccountSelected(int position, @NonNull Account2 account) {
        selectedUserName = account.getAccountId();
        // The lock applies only from LOLLIPOP up. The selection then waits for authentication and
        // resumes in createBiometricCallback or in onActivityResult, both of which use
        // selectedUserName.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppLockManager.getInstance().isAccountLockEnabled(this)) {
            authenticate(AppLockManager.getInstance());
        } else {
            selectAccount(account);
        }
    }

    @Override
    public void onAccountsEmpty() {
        finish();
    }

    @Override
    public void onAddAccountRequested() {
        PhoenixAnalytics.getInstance().sendEvent("phnx_account_picker_sign_in_start", null);
        LoginIntentBuilder intentBuilder = new LoginIntentBuilder();
        Intent intent = intentBuilder.buildSignInIntent(this);
        // Marks the sign-in as started from the picker; signIn sets the same extra.
        intent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "account_picker");
        startActivityForResult(intent, 9001);
    }

    protected void showProgress() {
        if (!isFinishing()) {
            // Lazy creation; later calls show the same dialog object again.
            if (progressDialog == null) {
                // When there are no dialogs, we should create the dialog object.
                progressDialog = DialogFactory.createProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For sign-in (9001), success hands the sign-in data straight back as the picker's result.
        // A cancel, or a result code of 9001, closes the picker only when the list is empty;
        // otherwise the user stays to pick. Other result codes do nothing.
        if (requestCode == 9001) {
            if (resultCode == RESULT_OK) {
                PhoenixAnalytics.getInstance().sendEvent("phnx_account_picker_sign_in_success", null);
                finishWithResult(RESULT_OK, data);
            } else if (resultCode == RESULT_CANCELED) {
                PhoenixAnalytics.getInstance().sendEvent("phnx_account_picker_sign_in_cancel", null);
                if (adapter.getAccountCount() == 0) {
                    finishWithResult(resultCode, null);
                }
            } else if (resultCode == 9001) {
                PhoenixAnalytics.getInstance().sendEvent("phnx_account_picker_sign_in_error", null);
                if (adapter.getAccountCount() == 0) {
                    finishWithResult(resultCode, null);
                }
            }
        } else if (requestCode == 10000 && resultCode == RESULT_OK) {
            AuthManager authManager = (AuthManager) AuthManager.getInstance(this);
            selectAccount(authManager.getAccountByUsername(selectedUserName));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_manage_accounts);
        toolbar = findViewById(ViewIds.phoenix_toolbar);
        setupToolbar();
        accountStore = AuthManager.getInstance(this);
        setupRecyclerView((RecyclerView) findViewById(ViewIds.phoenix_manage_accounts_list));
        PhoenixAnalytics.getInstance().sendEvent("phnx_account_picker_start", null);
        // Taken after the adapter is set up; finishIfAccountAdded compares later counts against
        // it.
        initialAccountCount = accountStore.getAccounts().size();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the pending selection, so a credential result that arrives after the activity
        // is recreated can still find the account.
        selectedUserName = savedInstanceState.getString("saved_user_name");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAccounts();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("saved_user_name", selectedUserName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from an add-account flow on older releases can close
        // the picker.
        finishIfAccountAdded();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any progress dialog still showing when the activity stops is dismissed.
        dismissProgress();
    }

    @VisibleForTesting
    AccountSelectTask createSelectTask() {
        return new AccountSelectTask();
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    android.hardware.biometrics.BiometricPrompt.AuthenticationCallback createBiometricCallback(final Activity activity) {
        return new android.hardware.biometrics.BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
                AuthManager authManager = (AuthManager) AuthManager.getInstance(activity);
                Account2 account = authManager.getAccountByUsername(selectedUserName);
                selectAccount(account);
            }
        };
    }

    @VisibleForTesting
    void selectAccount(@Nullable final Account2 account) {
        // Null arrives here when the lookup by selectedUserName finds nothing after
        // authentication.
        if (account == null) {
            return;
        }

        showProgress();
        PhoenixAnalytics.getInstance().sendEvent("phnx_account_picker_select_account_start", null);
        // The argument order must match the casts in AccountSelectTask.doInBackground.
        createSelectTask().execute(this, account, new AppComponent() {
            @Override
            public void onError(final ErrorType errorType) {
                // The analytics map gets code 2 for GENERAL_ERROR and code 5 for any other error
                // type.
                Map<String, Object> errorMap = ErrorMapper.buildErrorMap(null,
                        errorType == ErrorType.GENERAL_ERROR ? 2 : 5);
                PhoenixAnalytics.getInstance().sendEvent("phnx_account_picker_select_account_error", errorMap);
                runOnUiThread(() -> {
                    // on select task finished
                    dismissProgress();
                    refreshAccounts();
                    // A network error shows the no-internet dialog; any other error offers to sign
                    // in again with this account's id.
                    if (errorType == ErrorType.NETWORK_ERROR) {
                        DialogHelper.showNoInternetDialog(AccountPickerActivity.this,
                                getString(StringResources.phoenix_unable_to_use_this_account));
                    } else {
                        showInvalidTokenDialog(account.getAccountId());
                    }
                });
            }

            @Override
            public void onSuccess() {
                PhoenixAnalytics.getInstance().sendEvent("phnx_account_picker_select_account_success", null);
                // Starts the profile fetch and records the account as current on the callback's
                // thread, before the result intent is built and the picker finishes on the UI
                // thread.
                fetchUserInfo((Account3) account);
                CoreUtils.setCurrentAccountName(getApplicationContext(), account.getAccountId());
                runOnUiThread(() -> {
                    dismissProgress();
                    Intent intent = AuthHelper.buildResultIntent(account);
                    finishWithResult(RESULT_OK, intent);
                });
            }
        });
    }

    void refreshAccounts() {
        adapter.refresh();
    }

    /**
     * Same flow as onAddAccountRequested, but prefilled with the username; the result arrives in
     * the 9001 branch of onActivityResult.
     */
    public void signIn(String username){
        PhoenixAnalytics.getInstance().sendEvent("phnx_account_picker_sign_in_start", null);
        LoginIntentBuilder intentBuilder = new LoginIntentBuilder();
        intentBuilder.setUsername(username);
        Intent intent = intentBuilder.buildSignInIntent(this);
        intent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "account_picker");
        startActivityForResult(intent, 9001);
    }
}
