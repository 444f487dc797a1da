package com.salesforce.android.sos.lifecycle;

import com.salesforce.android.sos.logging.LoggableErrorEvent;

/**
 * An error after which the session cannot go on.
 */
public interface FatalSessionErrorEvent extends LoggableErrorEvent {
}
