/*
 * Settings screen that switches the account lock and the app lock on or off and picks the app lock
 * timeout, with every change stored through AppLockManager. Turning a lock on takes effect at
 * once. Turning a lock off opens a device credential prompt, and onActivityResult clears the lock
 * only when the prompt returns RESULT_OK, and otherwise sets it back on. onResume reloads the
 * switches from the stored state; when the keyguard is secure but no device credential is
 * available, it clears both locks, unlocks, resets the interval to one minute and disables the
 * controls. Checked radio button ids are mapped to intervals in milliseconds through
 * SecurityTimeout.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

/**
 * Settings screen for the account lock, the app lock and the app lock timeout.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SecurityActivity extends ThemedActivity {
    /**
     * Request codes passed to showDeviceCredentialPrompt and matched in onActivityResult to tell
     * which lock the prompt was for.
     */
    private static final int PERMISSION_CODE_ACCOUNT_CHANGE = 123;
    private static final int PERMISSION_CODE_APP_CHANGE = 234;
    private static final String ANALYTICS_EVENT_ACCOUNT_LOCK_OFF = "phnx_account_lock_off";
    private static final String ANALYTICS_EVENT_APP_LOCK_OFF = "phnx_app_lock_off";
    private static final String ANALYTICS_EVENT_SEC_SETTINGS_SHOWN = "phnx_sec_settings_shown";
    private static final String ANALYTICS_EVENT_ACCOUNT_LOCK_ON = "phnx_account_lock_on";
    private static final String ANALYTICS_EVENT_APP_LOCK_ON = "phnx_app_lock_on";

    Toolbar toolbar;
    AppLockManager lockManager;
    SwitchCompat accountSwitch;
    SwitchCompat appSwitch;
    LinearLayout timeoutContainer;
    RadioGroup timeoutGroup;

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful credential check turns a lock off.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PERMISSION_CODE_ACCOUNT_CHANGE:
                    PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_ACCOUNT_LOCK_OFF, null);
                    lockManager.setAccountLock(this, false);
                    break;
                case PERMISSION_CODE_APP_CHANGE:
                    PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_APP_LOCK_OFF, null);
                    lockManager.setAppLockEnabled(this, false);
                    break;
            }
        } else {
            // Any other result, such as a cancelled prompt, stores the lock as enabled again,
            // because the click had already flipped the switch off.
            switch (requestCode) {
                case PERMISSION_CODE_ACCOUNT_CHANGE:
                    lockManager.setAccountLock(this, true);
                    break;
                case PERMISSION_CODE_APP_CHANGE:
                    lockManager.setAppLockEnabled(this, true);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the listeners are attached, since every handler and onResume use it.
        lockManager = AppLockManager.getInstance();
        setContentView(LayoutRes.phoenix_security);
        toolbar = findViewById(ViewIds.phoenix_security_toolbar);
        setupToolbar();

        accountSwitch = findViewById(ViewIds.account_security_switch);
        accountSwitch.setOnClickListener(v -> onAccountSwitchClicked((SwitchCompat) v));
        appSwitch = findViewById(ViewIds.app_security_switch);
        appSwitch.setOnClickListener(v -> onAppSwitchClicked((SwitchCompat) v));

        timeoutContainer = findViewById(ViewIds.phoenix_security_configure_timeout);
        timeoutGroup = findViewById(ViewIds.phoenix_security_timeout_interval_group);
        // RadioGroup.check also notifies this listener, so when updateTimeoutVisibility restores
        // the stored interval it is written back unchanged.
        timeoutGroup.setOnCheckedChangeListener((radioGroup, radioIndex) -> onTimeoutIntervalChanged(radioIndex));

        PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_SEC_SETTINGS_SHOWN, null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // In this state no lock can be confirmed with a credential, so the locks are cleared and
        // reset to a one-minute interval, and the controls are disabled instead of left in a state
        // the user could not undo.
        if (lockManager.isKeyguardSecure(this) && !lockManager.isDeviceCredentialAvailable(this)) {
            lockManager.setAccountLock(this, false);
            lockManager.setAppLockEnabled(this, false);
            lockManager.setLocked(this, false);
            lockManager.setAppLockInterval(this, SecurityTimeout.ONE_MINUTE.getMillis());
            accountSwitch.setEnabled(false);
            appSwitch.setEnabled(false);
            timeoutContainer.setVisibility(View.GONE);
            timeoutGroup.setVisibility(View.GONE);
        } else {
            accountSwitch.setEnabled(true);
            appSwitch.setEnabled(true);
            // Only the radio group is made visible here; updateTimeoutVisibility decides whether
            // its container shows.
            timeoutGroup.setVisibility(View.VISIBLE);
            // onActivityResult runs before onResume, so after a credential prompt the switches
            // reflect the stored outcome and not the click alone.
            accountSwitch.setChecked(lockManager.isAccountLockEnabled(this));
            appSwitch.setChecked(lockManager.isAppLockEnabled(this));
            updateTimeoutVisibility();
        }
    }

    /**
     * The click listener runs after the switch has toggled, so isChecked is the new state:
     * unchecked means the user is turning the lock off.
     */
    public void onAccountSwitchClicked(SwitchCompat accountSwitch) {
        if (!lockManager.isKeyguardSecure(this)) {
            DialogHelper.showSecuritySettingsDialog(this);
            // Without a secure keyguard there is no way to confirm a credential later, so the
            // switch is put back off and the user is sent toward the security settings.
            accountSwitch.setChecked(false);
        } else {
            if(!accountSwitch.isChecked()) {
                // The lock stays stored as on until onActivityResult gets the prompt's result.
                lockManager.showDeviceCredentialPrompt(this, PERMISSION_CODE_ACCOUNT_CHANGE);
            } else {
                PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_ACCOUNT_LOCK_ON, null);
                lockManager.setAccountLock(this, true);
            }
        }
    }

    public void onAppSwitchClicked(SwitchCompat appSwitch) {
        if (!lockManager.isKeyguardSecure(this)) {
            DialogHelper.showSecuritySettingsDialog(this);
            appSwitch.setChecked(false);
        } else {
            if(!appSwitch.isChecked()) {
                // Turning the app lock off waits for the credential prompt, and the timeout
                // container is then hidden by updateTimeoutVisibility from onResume.
                lockManager.showDeviceCredentialPrompt(this, PERMISSION_CODE_APP_CHANGE);
            } else {
                PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_APP_LOCK_ON, null);
                lockManager.setAppLockEnabled(this, true);
                // Shows the timeout choices as soon as the app lock is turned on.
                updateTimeoutVisibility();
            }
        }
    }

    public void onTimeoutIntervalChanged(int radioIndex) {
        // The listener passes the checked button's id, so SecurityTimeout.fromResId and getResId
        // must use the same values as the radio button ids.
        lockManager.setAppLockInterval(this, SecurityTimeout.fromResId(radioIndex).getMillis());
    }

    @VisibleForTesting
    void updateTimeoutVisibility() {
        if (appSwitch.isChecked()) {
            timeoutContainer.setVisibility(View.VISIBLE);
            long currentInterval = lockManager.getAppLockInterval(this);
            // Maps the stored interval back to a radio button id, so the checked button matches
            // what onTimeoutIntervalChanged last stored.
            timeoutGroup.check(SecurityTimeout.fromMillis(currentInterval).getResId());
        } else {
            timeoutContainer.setVisibility(View.GONE);
        }
    }
}
