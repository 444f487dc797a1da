/*
 * Routes SOS dialog requests to the halo Agent view returned by Agent.getAgent() at the time of
 * each call, so the presenter holds no reference to any view. show, dismiss and setMessage log the
 * request, then warn and return when no Agent exists. dismissAll does nothing in that case and
 * logs nothing. With no per-instance state, DEFAULT_PRESENTER can be shared by all callers.
 */
package com.salesforce.android.sos.ui.nonblocking;

import android.app.Activity;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.dialog.SosDialogPresenter;
import com.salesforce.android.sos.ui.nonblocking.views.Agent;

/**
 * Presents SOS dialogs through the halo agent UI, if it exists.
 * {@link HaloDialogPresenter#DEFAULT_PRESENTER} is a shared instance.
 */
public class HaloDialogPresenter implements SosDialogPresenter {

    private static final ServiceLogger log = ServiceLogging.getLogger(HaloDialogPresenter.class);

    /**
     * One stateless instance that callers can share instead of creating their own.
     */
    public static final HaloDialogPresenter DEFAULT_PRESENTER = new HaloDialogPresenter();

    @Override
    public void show(Type type, Activity hostingActivity,
            OnSelectionListener listener) {
        // Runs before the Agent check, so the type and its message are read even when no Agent
        // exists; a null type fails here with a NullPointerException.
        log.debug("-+-> Show {} message: {}", type.name(), type.getMessage(hostingActivity));
        Agent agent = Agent.getAgent();
        // With no Agent the request is dropped after a warning, and the listener is not passed
        // anywhere.
        if (agent == null) {
            log.warn("Expected agent UI to exist when attempting to show dialog {}", type.name());
            return;
        }
        agent.show(type, hostingActivity, listener);
    }

    @Override
    public void dismiss(Type sosDialogType, Activity hostingActivity) {
        log.debug("-+-> Dismiss {} message: {}", sosDialogType.name(),
                sosDialogType.getMessage(hostingActivity));
        Agent agent = Agent.getAgent();
        if (agent == null) {
            log.warn("Expected agent UI to exist when attempting to dismiss dialog {}",
                    sosDialogType.name());
            return;
        }
        agent.dismiss(sosDialogType, hostingActivity);
    }

    @Override
    public void dismissAll(Activity hostingActivity) {
        // Unlike the other methods, a missing Agent here is treated as normal and is not logged.
        Agent agent = Agent.getAgent();
        if (agent != null) {
            agent.dismissAll(hostingActivity);
        }
    }

    @Override
    public void setMessage(Type sosDialogType, Activity hostingActivity,
            int messageResId) {
        log.debug("-+-> Set {} message: {}", sosDialogType.name(),
                sosDialogType.getMessage(hostingActivity));
        Agent agent = Agent.getAgent();
        if (agent == null) {
            log.warn("Expected agent UI to exist when attempting to set dialog message {}",
                    sosDialogType.name());
            return;
        }
        agent.setMessage(sosDialogType, hostingActivity, messageResId);
    }
}
