package com.salesforce.android.sos.capturer;

import androidx.annotation.Nullable;

import com.salesforce.android.sos.api.SosShareType;

/**
 * Tells what the user shares with the agent. A manager of the session keeps it.
 */
public interface ShareType {
    SosShareType getCurrentShareType();

    SosShareType getInitialShareType();

    @Nullable
    SosShareType getLastUsedCamera();

    boolean isCameraAvailable();
}
