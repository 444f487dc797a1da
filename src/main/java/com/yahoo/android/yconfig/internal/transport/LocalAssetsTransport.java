/*
 * Serves a JSON file bundled in the app's assets as the transport payload, optionally after a
 * fixed delay. openStream waits mLatency milliseconds, probes the asset with fileExists and then
 * opens it again for Transport.run to read. A missing or unreadable asset yields null, which run
 * records as a Null InputStream error.
 */
package com.yahoo.android.yconfig.internal.transport;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file from the local assets in read-only mode.
 *
 */
public class LocalAssetsTransport extends Transport {

    public static final String DEFAULT_ASSETS_FILE = "sample-experiments.json";

    private final Context mContext;
    private final String mFileName;
    private int mLatency = 0;

    LocalAssetsTransport(final Context context) {
        this(context, null);
    }

    LocalAssetsTransport(final Context context, final String fileName) {
        this(context, fileName, 0);
    }

    LocalAssetsTransport(final Context context, final String fileName, int latency) {
        mContext = context;
        // A null name falls back to DEFAULT_ASSETS_FILE.
        if (fileName != null) {
            mFileName = fileName;
        } else {
            mFileName = DEFAULT_ASSETS_FILE;
        }

        mLatency = latency;
    }

    /**
     * Probes by opening and closing the asset; each failure increments the shared error counter
     * and logs a warning, while a null context or empty name returns false without logging.
     */
    private boolean fileExists(Context context, String filename) {
        InputStream is = null;
        boolean exists = false;

        if (context == null || TextUtils.isEmpty(filename)) {
            return exists;
        }

        try {
            is = context.getAssets().open(filename);
            is.close();
            exists = true;
        } catch (final FileNotFoundException ex) {
            ConfigManagerImpl.increaseErrorCounter();
            Log.w("YCONFIG", "File Not Found when opening " + filename);
        } catch (final IOException iox) {
            ConfigManagerImpl.increaseErrorCounter();
            Log.w("YCONFIG", "IO Exception when opening " + filename);
        }
        return exists;
    }

    /**
     * Nothing to release here: Transport.run closes the stream that openStream returned.
     */
    @Override
    protected void close() {
    }

    @Override
    protected InputStream openStream() throws IOException {
        // Zero or negative latency skips the sleep; an interrupt ends the wait early and is
        // otherwise ignored.
        if (mLatency > 0) {
            try {
                Thread.sleep(mLatency);
            } catch (InterruptedException ex) {
                // ignored
            }
        }

        if (fileExists(mContext, mFileName)) {
            return mContext.getAssets().open(mFileName);
        } else {
            return null;
        }
    }
}
