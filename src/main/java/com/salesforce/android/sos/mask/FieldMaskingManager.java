/*
 * Tracks which views are marked as masked and publishes on the event bus whether masked fields are
 * exposed during screen sharing. setViewMasked and removeView change the map and post a deferred
 * evaluation to the handler. That evaluation recomputes the all-masked flag and posts an event
 * only when the flag changes. setup must run after injection; it registers for share type changes
 * and makes the instance available through getInstance until teardown.
 */
package com.salesforce.android.sos.mask;

import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.annotation.Nullable;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.api.SosShareType;
import com.salesforce.android.sos.capturer.CaptureEvent;
import com.salesforce.android.sos.capturer.ShareType;
import com.salesforce.android.sos.component.Component;

import de.greenrobot.event.EventBus;

public class FieldMaskingManager implements Component, FieldMasking {
    private static final ServiceLogger log = ServiceLogging.getLogger(FieldMaskingManager.class);

    /*
     * Holds the instance that is currently set up, or null after teardown.
     */
    @Nullable
    private static FieldMaskingManager sFieldMaskingManager;


    ShareType mShareType;

    SparseBooleanArray mMaskedFields;

    EventBus mBus;

    Handler mHandler;

    // Fields start out as masked
    private boolean mAllFieldsMasked = true;
    /**
     * Set from a state change until its deferred evaluation runs. While it is true, isExposed
     * returns true.
     */
    private boolean mPendingEvaluation = false;

    FieldMaskingManager() {
    }

    public static FieldMaskingManager getInstance() {
        return sFieldMaskingManager;
    }

    @Override
    public void setup() {
        mBus.register(this);
        sFieldMaskingManager = this;
    }

    @Override
    public void teardown() {
        mBus.unregister(this);
        sFieldMaskingManager = null;
    }

    @Override
    public boolean isExposed() {
        return !mAllFieldsMasked || mPendingEvaluation;
    }

    public void setViewMasked(View view, boolean isMasked) {
        mMaskedFields.put(view.hashCode(), isMasked);
        updateMaskedState();
    }

    public void removeView(View view) {
        mMaskedFields.delete(view.hashCode());
        updateMaskedState();
    }

    /**
     * Only the exposed case reposts, because the posted flag also depends on whether the current
     * share type is screen sharing.
     */
    public void onEvent(CaptureEvent.ShareTypeChange event) {
        // If we are exposed, we might have to change state depending on the share type
        if (mAllFieldsMasked == false) {
            sendEvent();
        }
    }

    private Runnable getDelayStateEvaluationRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // An empty map counts as all masked. Otherwise any false value means at least one
                // view is unmasked; for example, entries {a:true, b:false} give maskEverything
                // false.
                boolean maskEverything = mMaskedFields.size() == 0 ? true : mMaskedFields.indexOfValue(false) < 0;

                mPendingEvaluation = false;
                // No event is posted when the result matches the current state, so updates with no
                // net change stay silent.
                if (maskEverything == mAllFieldsMasked) {
                    return;
                }
                mAllFieldsMasked = maskEverything;
                sendEvent();
            }
        };
    }

    private void sendEvent() {
        if (mBus != null) {
            log.trace("Salesforce SOS: Fields are {}", (mAllFieldsMasked ? "masked" : "EXPOSED!!"));
            // The posted flag is true only when fields are unmasked and the share type is
            // ScreenSharing. Unmasked fields under any other share type post false.
            mBus.post(new FieldMaskingEvent(!mAllFieldsMasked && (mShareType.getCurrentShareType() == SosShareType.ScreenSharing)));
        }
    }

    private void updateMaskedState() {
        // Evaluation is deferred to the handler; until it runs the fields count as exposed
        mPendingEvaluation = true;
        mHandler.post(getDelayStateEvaluationRunnable());
    }
}
