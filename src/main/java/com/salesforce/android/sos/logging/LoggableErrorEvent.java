package com.salesforce.android.sos.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An error event that carries what the session's error log records of it.
 */
public interface LoggableErrorEvent {
    int SEVERITY_WARNING = 1;
    int SEVERITY_ERROR = 2;

    @NonNull
    String getDescription();

    @Nullable
    String getCode();

    @Nullable
    String getDomain();

    @Nullable
    Integer getSeverity();

    @Nullable
    String getStackTrace();

    @Nullable
    String getType();
}
