package com.salesforce.android.sos.capturer;

import com.salesforce.android.sos.api.SosShareType;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Accessors;

/**
 * The events for changes of the {@link SosShareType}.
 */
public abstract class CaptureEvent {
    /**
     * Requests a change to the given {@link SosShareType}.
     */
    @Getter
    @RequiredArgsConstructor
    @Accessors(prefix = "m")
    public static class ShareTypeChangeRequest extends CaptureEvent {
        /**
         * The share type being asked for, fixed at construction by the generated constructor.
         */
        private final SosShareType mShareType;
    }

    /**
     * Signals that the {@link SosShareType} changed from the previous to the current one.
     */
    @Getter
    @RequiredArgsConstructor
    @Accessors(prefix = "m")
    public static class ShareTypeChange extends CaptureEvent {
        /**
         * The generated constructor takes both fields in declaration order, previous first, then
         * current.
         */
        private final SosShareType mPreviousShareType;
        private final SosShareType mCurrentShareType;
    }
}
