/*
 * Checks and requests the runtime permissions SOS needs, and turns the outcome into
 * OnboardingEvents on the EventBus. When the lifecycle enters PERMISSION_CHECK on Android M or
 * later, it launches SosPermissionsDialog; the dialog's Create event injects the dialog and stores
 * it, and callbacks such as setPermissionDenied and permissionsAborted record denials in
 * SharedPreferences or mark the flow aborted. When that dialog is destroyed, the manager posts
 * PermissionsGranted if every permission in mInitialPermissions is held, Cancelled if the flow was
 * aborted, and otherwise nothing. Permission checks use the dialog while it is alive and the
 * foreground activity from ActivitySource otherwise. setup must register the manager before any
 * event is handled.
 */
package com.salesforce.android.sos.onboarding;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.R;
import com.salesforce.android.sos.api.Sos;
import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.lifecycle.LifecycleEvent;
import com.salesforce.android.sos.lifecycle.LifecycleState;
import com.salesforce.android.sos.service.Injector;
import com.salesforce.android.sos.tracker.ActivityEvent;
import com.salesforce.android.sos.tracker.ActivitySource;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

public class PermissionsManager implements Component, Permissions, SosPermissionsDialog.Listener {

    /**
     * SharedPreferences key for the set of permissions the user has denied at least once; because
     * preferences persist, isPermissionExplicitlyDenied can tell a first request from a repeated
     * denial.
     */
    public static final String DENIED_PERMISSIONS_SET_KEY = "com.salesforce.android.sos.PREFERENCE_DENIED_PERMISSION_SET";

    // This is a component that gets instantiated by the Injector.
    // As such, it has fields that get injected by dagger immediately.
    ActivitySource mActivitySource;
    EventBus mBus;
    Context mContext;
    Injector mInjector;
    SharedPreferences mSharedPreferences;
    /**
     * Every permission here must be granted; on M or later, isAllPermissionsGranted iterates it,
     * so it must be injected before a Destroy event is handled.
     */
    Set<String> mInitialPermissions;

    private static final ServiceLogger log = ServiceLogging.getLogger(PermissionsManager.class);
    /**
     * Set by permissionsAborted and read only when the dialog is destroyed, where it turns a
     * not-fully-granted result into Cancelled.
     */
    private boolean mPermissionsAborted;

    /**
     * The live permissions dialog activity: set on its Create event and cleared on its Destroy
     * event or when the lifecycle leaves PERMISSION_CHECK. While it is set, permission checks run
     * against it.
     */
    @Nullable
    private Activity mSosPermissionsDialog;
    /**
     * Holds the denied alert once it is built; while this is non-null, showPermissionDeniedAlert
     * does not build another.
     */
    @Nullable
    private AlertDialog mPermissionsDeniedDialog;
    /**
     * Computed once at construction and left package-visible so a test can force either branch; on
     * false, isPermissionGranted and isAllPermissionsGranted return true and
     * isPermissionExplicitlyDenied returns false.
     */
    @VisibleForTesting
    boolean mIsDeviceMarshmallowOrLater = isDeviceMarshmallowOrLater();

    /**
     * Prepares intent with correct context and flags
     *
     * @param activityClass the activity to start
     * @return intent
     */
    private Intent getActivityStartIntent(Class<?> activityClass) {
        Intent intent = new Intent(mContext, activityClass);
        // Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag keeps startActivity working whatever Context was injected.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_FROM_BACKGROUND
        );

        return intent;
    }

    private Activity getUsableActivity() {
        // Prefers the permissions dialog while it exists, else the foreground activity; on M or
        // later, a null result makes isPermissionGranted and isPermissionExplicitlyDenied return
        // false and makes showPermissionDeniedAlert do nothing.
        return mSosPermissionsDialog == null
                ? mActivitySource.getForegroundActivity()
                : mSosPermissionsDialog;
    }

    /**
     * @return true if the device is on {@link Build.VERSION_CODES#M} or later
     */
    private boolean isDeviceMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public boolean isAllPermissionsGranted() {
        // Before M, permissions are granted at install time, so nothing is checked.
        if (!mIsDeviceMarshmallowOrLater) {
            return true;
        }

        final Set<String> permissions = mInitialPermissions;
        // Stops at the first missing permission and returns true for an empty set; for example,
        // {RECORD_AUDIO, CAMERA} with CAMERA not granted returns false.
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean isPermissionExplicitlyDenied(String permission) {
        Activity activityContext = getUsableActivity();

        // True only when the permission was denied before, no rationale is offered and it is still
        // not granted, which is how Android reports a permanent denial; a permission never
        // recorded as denied yields false even though the rationale check is also false then.
        return mIsDeviceMarshmallowOrLater
                && activityContext != null
                && mSharedPreferences.getStringSet(DENIED_PERMISSIONS_SET_KEY, new HashSet<String>()).contains(
                        permission) // We've denied this permission before
                && !activityContext.shouldShowRequestPermissionRationale(permission) // And no rationale should be shown
                && !isPermissionGranted(permission); // And it still isn't granted
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean isPermissionGranted(String permission) {
        Activity activityContext = getUsableActivity();

        // && binds tighter than ||, so this means pre-M, or an activity exists and reports
        // GRANTED; for example, on M with no usable activity the result is false.
        return !mIsDeviceMarshmallowOrLater
                || activityContext != null
                && activityContext.checkSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void onEvent(LifecycleEvent.NewState event) {
        LifecycleState state = event.getState();

        // Before M, PERMISSION_CHECK launches nothing and only closes a dialog that is already
        // tracked.
        if (state == LifecycleState.PERMISSION_CHECK && mIsDeviceMarshmallowOrLater) {
            log.debug("Showing the SOS Permissions dialog.");
            mContext.startActivity(getActivityStartIntent(SosPermissionsDialog.class));
        } else if (mSosPermissionsDialog != null) {
            // The field is nulled before finish(), so the later Destroy event no longer matches
            // and closing the dialog because the state changed posts no OnboardingEvent.
            final Activity dialog = mSosPermissionsDialog;
            mSosPermissionsDialog = null;
            dialog.finish();
        }
    }

    @Override
    public void permissionsAborted() {
        mPermissionsAborted = true;
    }

    @Override
    public void setPermissionDenied(String permission) {
        // Copy, as the set returned by SharedPreferences must not be modified.
        Set<String> permissions = new HashSet<>(mSharedPreferences.getStringSet(DENIED_PERMISSIONS_SET_KEY, new HashSet<String>()));
        // Adding a permission that is already recorded leaves the set unchanged.
        permissions.add(permission);
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a following isPermissionExplicitlyDenied sees the new entry.
        mSharedPreferences.edit().putStringSet(DENIED_PERMISSIONS_SET_KEY, permissions).apply();
    }

    @Override
    public void setup() {
        // Registration must happen before any onEvent handler can run.
        mBus.register(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void showPermissionDeniedAlert() {
        Activity activityContext = getUsableActivity();

        // The alert needs an Activity for its window; with none available, or with an alert
        // already built, the call does nothing.
        if (activityContext != null && mPermissionsDeniedDialog == null) {
            // Not cancelable, so the alert closes only through its button, whose dismiss call
            // triggers the dismiss listener.
            mPermissionsDeniedDialog = new AlertDialog.Builder(activityContext, R.style.SosDialogTheme)
                    .setCancelable(false)
                    .setMessage(R.string.sos_permissions_denied_message)
                    .setPositiveButton(R.string.sos_permissions_denied_button_label, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionsDeniedDialog.dismiss();

                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Dismissing the alert finishes the permissions dialog if it is still
                            // tracked, then ends the SOS session through Sos.endSession.
                            if (mSosPermissionsDialog != null) {
                                mSosPermissionsDialog.finish();
                            }

                            Sos.endSession(false);
                        }
                    })
                    .create();

            mPermissionsDeniedDialog.show();
        }
    }

    @Override
    public void teardown() {
        // Only unregisters from the bus; the tracked dialog and the flags keep their values.
        mBus.unregister(this);
    }

    public void onEvent(ActivityEvent.Create event) {
        Activity activity = event.getActivity();
        if (activity != null && (activity instanceof SosPermissionsDialog)) {
            // The dialog is injected before it is stored as the activity used for permission
            // checks.
            mInjector.getServiceComponent().inject((SosPermissionsDialog) activity);
            mSosPermissionsDialog = activity;
        }
    }

    public void onEvent(ActivityEvent.Destroy event) {
        Activity activity = event.getActivity();
        // Only handle the destruction of the permissions dialog.
        if (activity != null && mSosPermissionsDialog == activity) {
            // A full grant takes priority over an abort, so PermissionsGranted is posted even
            // after permissionsAborted; when permissions are missing and the flow was not aborted,
            // nothing is posted.
            if (isAllPermissionsGranted()) {
                mBus.post(new OnboardingEvent.PermissionsGranted());
            } else if (mPermissionsAborted) {
                mBus.post(new OnboardingEvent.Cancelled());
            }

            // Cleared only after the checks above, because isAllPermissionsGranted uses the dialog
            // as its activity while it is still set.
            mSosPermissionsDialog = null;
        }
    }
}
