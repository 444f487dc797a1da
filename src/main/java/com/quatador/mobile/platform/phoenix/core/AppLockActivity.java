/*
 * Full-screen lock that blocks the app until the user passes a biometric prompt on Q and later, or
 * the device credential prompt with request code 100 otherwise. Both success paths send the
 * resolved event, clear the waiting flag, unlock through AppLockManager and finish.
 * isWaitingForCredential is kept in the saved state, so a recreated activity does not launch a
 * second prompt. Back is blocked while the keyguard is secure, the lock closes itself on resume
 * when it is not, and the button starts authentication again by hand.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

/**
 * Activity for user prompting app lock authentication
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class AppLockActivity extends ThemedActivity {

    /**
     * AppLockManager singleton, set in onCreate and used by the back key, resume and
     * authentication.
     */
    private AppLockManager biometricManager;
    /**
     * True from the automatic start in onCreate until a success; saved and restored across
     * recreation.
     */
    private boolean isWaitingForCredential = false;

    private void showAuthRequiredToast() {
        Toast.makeText(this, StringResources.phoenix_app_lock_authentication_required,
                Toast.LENGTH_SHORT)
                .show();
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    BiometricPrompt.AuthenticationCallback createBiometricCallback() {
        // Only success is overridden. A failed or cancelled biometric prompt leaves the activity
        // open with the waiting flag unchanged, so the button is the way to retry.
        return new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                PhoenixAnalytics.getInstance().sendEvent("phnx_app_lock_resolved", null);
                isWaitingForCredential = false;
                AppLockManager.getInstance().setLocked(getApplicationContext(), false);
                finish();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a cancelled credential prompt, leave the lock screen showing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            PhoenixAnalytics.getInstance().sendEvent("phnx_app_lock_resolved", null);
            isWaitingForCredential = false;
            AppLockManager.getInstance().setLocked(getApplicationContext(), false);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While a secure keyguard exists, back only shows a toast and cannot leave the lock.
        if (biometricManager.isKeyguardSecure(this)) {
            showAuthRequiredToast();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before the auto-start check below, so a recreation during a pending prompt
            // skips launching another one.
            isWaitingForCredential = savedInstanceState.getBoolean("is_waiting_for_credential");
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.phoenix_app_lock);
        biometricManager = AppLockManager.getInstance();
        CharSequence appName = CoreUtils.getAppLabel(this);
        ((TextView) findViewById(ViewIds.app_lock_title)).setText(getString(StringResources.phoenix_app_lock_message, appName));
        ((TextView) findViewById(ViewIds.app_lock_desc)).setText(getString(StringResources.phoenix_app_lock_desc, appName));
        // The button can start authentication at any time, even while the flag says a prompt is
        // pending.
        findViewById(ViewIds.app_lock_button).setOnClickListener(view -> startAuthentication());

        // Return immediately before launching authentication
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            return;
        }

        // Do not start authentication again while already waiting for credential
        if (biometricManager.isKeyguardSecure(this) && !isWaitingForCredential) {
            isWaitingForCredential = true;
            startAuthentication();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a secure keyguard there is nothing to authenticate against, so the lock closes
        // on every resume.
        if (!biometricManager.isKeyguardSecure(this)) {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the waiting flag so onCreate can restore it when the activity is recreated.
        outState.putBoolean("is_waiting_for_credential", isWaitingForCredential);
    }

    @VisibleForTesting
    void startAuthentication() {
        // The biometric prompt is used on Android 10 (Q) and newer. Older builds use
        // the device credential prompt with request code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            biometricManager.authenticateWithBiometric(this, createBiometricCallback());
        } else {
            biometricManager.showDeviceCredentialPrompt(this, 100);
        }
    }
}
