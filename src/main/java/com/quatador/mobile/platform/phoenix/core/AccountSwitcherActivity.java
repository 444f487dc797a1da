/*
 * Lists the stored accounts for switching, with actions to open an account key, open account info,
 * manage accounts or sign in. The accounts field is one ArrayList, also passed to the adapter.
 * reloadAccounts refills it in place from the store, clears the current account if it is gone,
 * then updates the adapter. A receiver registered in onResume and removed in onPause reloads the
 * list on the SSO-finished broadcast. The list is therefore reloaded on every resume and while the
 * screen is visible. The activity closes when the list becomes empty, after a switch, or after a
 * successful sign-in.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import resources.phoenix.ui.switcher.SwitcherLayouts;
import resources.phoenix.ui.switcher.SwitcherViewIds;

import java.util.ArrayList;
import java.util.List;

public class AccountSwitcherActivity extends ThemedActivity implements AccountActionListener {
    private RecyclerView recyclerView;
    Toolbar toolbar;

    private AccountRepository accountStore;

    private ArrayList<Account2> accounts;
    AccountListAdapter adapter;
    BroadcastReceiver accountsChangedReceiver;
    private Dialog progressDialog;

    private void validateCurrentAccount() {
        AuthManager authManager = (AuthManager) AuthManager.getInstance(getApplicationContext());
        String currentAccountName = getCurrentAccountName();
        // The current account is cleared when no accounts remain, or when a saved name is set but
        // its account is not in the list; a lookup that returns null also counts as not in the
        // list. For example, saved "a" with only "b" listed clears the current account but keeps
        // the screen; an empty list clears it and finishes.
        if (accounts.size() == 0 || (currentAccountName != null && !accounts.contains(authManager.findAccountById(currentAccountName)))) {
            CurrentAccount.set(getApplicationContext(), null);
            if (accounts.size() == 0) {
                finish();
            }
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(SwitcherViewIds.phoenix_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The up arrow closes the switcher instead of going to a parent screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onInactiveAccountClick(@NonNull String username) {
        DialogHelper.showInvalidRefreshTokenDialog(this, username);
    }

    @Override
    public void onActiveAccountClick(@NonNull Account2 account) {
        Intent keyIntent = new AccountKeyIntentBuilder(account.getAccountId()).buildIntent(this);
        startActivity(keyIntent);
    }

    @Override
    public void onInfoClick(@NonNull Account2 account) {
        Intent infoIntent = new AccountInfoIntentBuilder(account.getAccountId()).buildIntent(this);
        startActivity(infoIntent);
    }

    @Override
    public void onManageAccounts() {
        ManageAccountsIntentBuilder intentBuilder = new ManageAccountsIntentBuilder();
        // Asks the manage screen to close itself once an account is added; it is started with
        // request code 4321.
        intentBuilder.setDismissWhenNewAccountAdded();
        Intent intent = intentBuilder.buildIntent(this);
        startActivityForResult(intent, 4321);
    }

    @Override
    public void onAccountRemoved() {
        // Hides the dialog that onDisassociateStarted showed, unless the activity is finishing or
        // no dialog exists.
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDisassociateStarted() {
        if (!isFinishing()) {
            // Lazy creation; later disassociations show the same dialog object again.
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
    public void onAccountSwitched(Account2 account) {
        finish();
    }

    @Override
    public void onSignIn() {
        Intent intent = new LoginIntentBuilder().buildIntent(this);
        startActivityForResult(intent, 9000);
    }

    AccountListAdapter createAdapter(List<Account2> accounts) {
        return new AccountListAdapter(accounts, AccountListAdapter.DisplayMode.ACCOUNT_SWITCHER);
    }

    String getCurrentAccountName() {
        return CurrentAccount.get(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful sign-in (9000) closes the switcher; both branches still pass the
        // result to super.
        if (requestCode == 9000 && resultCode == RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SwitcherLayouts.phoenix_switcher_activity);
        setupToolbar();

        recyclerView = findViewById(SwitcherViewIds.phoenix_account_switcher_recycler);
        accountStore = AuthManager.getInstance(this);
        // Copied into an ArrayList because reloadAccounts clears and refills this same list, which
        // is also passed to the adapter.
        accounts = new ArrayList<>(accountStore.getAccounts());
        adapter = createAdapter(accounts);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the field is set to null until the next resume
        // creates a new receiver.
        unregisterReceiver(accountsChangedReceiver);
        accountsChangedReceiver = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadAccounts();
        accountsChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked again, and ignored while finishing, so a late broadcast
                // does not reload a screen that is closing.
                if (intent.getAction().equals("com.quatador.mobile.phoenix.accounts.sso.finished") && !isFinishing()) {
                    reloadAccounts();
                }
            }
        };
        registerReceiver(accountsChangedReceiver, new IntentFilter("com.quatador.mobile.phoenix.accounts.sso.finished"));
    }

    @VisibleForTesting
    void reloadAccounts() {
        // Order matters: validateCurrentAccount reads the refilled list and may finish on an empty
        // one before the adapter gets the update.
        accounts.clear();
        accounts.addAll(accountStore.getAccounts());
        validateCurrentAccount();
        adapter.updateAccounts(accounts);
    }
}
