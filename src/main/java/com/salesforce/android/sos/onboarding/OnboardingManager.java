/*
 * Drives the onboarding screen from EventBus events: when the lifecycle enters ONBOARDING it
 * launches SosOnboardingDialog, and on any other state it finishes the dialog if one is tracked.
 * setup must run first, since it registers this object on the bus; teardown unregisters it and
 * drops the dialog reference. When the dialog activity is created, it is injected through the
 * service component and remembered. The onboardingAborted and onboardingAccepted callbacks set two
 * flags, and when the tracked dialog is destroyed those flags decide whether
 * OnboardingEvent.Cancelled, OnboardingEvent.Complete or nothing is posted.
 */
package com.salesforce.android.sos.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.lifecycle.LifecycleEvent;
import com.salesforce.android.sos.lifecycle.LifecycleState;
import com.salesforce.android.sos.service.Injector;
import com.salesforce.android.sos.tracker.ActivityEvent;
import com.salesforce.android.sos.util.ActivityReference;

import de.greenrobot.event.EventBus;

public class OnboardingManager implements Component, SosOnboardingDialog.Listener {
    // This is a component that gets instantiated by the Injector.
    // As such, it has fields that get injected by dagger immediately.
    EventBus mBus;
    Context mContext;
    Injector mInjector;
    SharedPreferences mSharedPreferences;

    /**
     * Starts as ActivityReference.none() rather than null, so get() and clear() can be called
     * before any dialog has been created.
     */
    @NonNull
    ActivityReference mSosOnboardingDialog = ActivityReference.none();

    private static final ServiceLogger log = ServiceLogging.getLogger(OnboardingManager.class);
    /**
     * Set by either listener callback and read only when the dialog is destroyed; if it is still
     * false then, no result event is posted.
     */
    private boolean mUserDecided;
    /**
     * Only onboardingAborted sets this; once mUserDecided is true, it picks Cancelled over
     * Complete.
     */
    private boolean mOnboardingCancelled;

    /**
     * Prepares intent with correct context and flags
     *
     * @param activityClass the activity to start
     * @return intent
     */
    public Intent getActivityStartIntent(Class<?> activityClass) {
        Intent intent = new Intent(mContext, activityClass);
        // Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag keeps startActivity working whatever Context was injected.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_FROM_BACKGROUND
        );

        return intent;
    }

    public void onEvent(LifecycleEvent.NewState event) {
        LifecycleState state = event.getState();
        Activity dialog = mSosOnboardingDialog.get();

        // Each NewState event carrying ONBOARDING starts the dialog activity; there is no check
        // for one already showing.
        if (state == LifecycleState.ONBOARDING) {
            log.debug("Showing the SOS Onboarding dialog.");
            mContext.startActivity(getActivityStartIntent(SosOnboardingDialog.class));
        } else if (dialog != null) {
            // The reference is cleared before finish(), so the Destroy handler's comparison no
            // longer matches this activity and closing it because the state changed posts no
            // OnboardingEvent.
            mSosOnboardingDialog.clear();
            dialog.finish();
        }
    }

    @Override
    public void onboardingAborted() {
        log.debug("Onboarding has been aborted");
        mUserDecided = true;
        mOnboardingCancelled = true;
    }

    @Override
    public void onboardingAccepted() {
        log.debug("Onboarding has been acknowledged by the user.");
        mUserDecided = true;
    }

    @Override
    public void setup() {
        // Until this runs, none of the onEvent handlers receive events.
        mBus.register(this);
    }

    @Override
    public void teardown() {
        mBus.unregister(this);
        // teardown forgets the tracked dialog without finishing it.
        mSosOnboardingDialog.clear();
    }

    public void onEvent(ActivityEvent.Create event) {
        Activity activity = event.getActivity();
        if (activity != null && (activity instanceof SosOnboardingDialog)) {
            // The dialog's injected fields are filled while its Create event is handled, before
            // the manager starts tracking it.
            mInjector.getServiceComponent().inject((SosOnboardingDialog) activity);
            // Replacing the reference means only the most recently created dialog is tracked; a
            // later Destroy of an older instance is ignored.
            mSosOnboardingDialog = ActivityReference.create(activity);
        }
    }

    /**
     * When the onboarding screen is destroyed, only post the onboarding result if we explicitly set
     * mUserDecided as true.
     * @param event ActivityEvent.Destroy
     */
    public void onEvent(ActivityEvent.Destroy event) {
        Activity activity = event.getActivity();
        if (activity != null && activity == mSosOnboardingDialog.get()) {
            mSosOnboardingDialog.clear();
            if (mUserDecided) {
                // For example, aborted sets both flags and posts Cancelled, accepted sets only
                // mUserDecided and posts Complete, and a dialog destroyed with neither callback
                // posts nothing.
                OnboardingEvent onboardingEvent = mOnboardingCancelled
                        ? new OnboardingEvent.Cancelled() : new OnboardingEvent.Complete();
                mBus.post(onboardingEvent);
            }

        }
    }
}
