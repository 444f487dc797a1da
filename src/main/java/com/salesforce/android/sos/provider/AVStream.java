package com.salesforce.android.sos.provider;

/**
 * A stream of audio and video published into an {@link AVSession}.
 */
public interface AVStream {
    String getName();

    String getStreamId();
}
