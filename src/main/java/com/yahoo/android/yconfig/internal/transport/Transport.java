/*
 * Base for one-shot payload fetches, run as a Runnable. run calls the subclass's openStream,
 * copies the whole stream into memory, decodes it as UTF-8 into the payload and then always calls
 * close. Failures become a ConfigManagerError instead of being thrown. Subclasses fill the
 * protected fields (duration, ETag, request id, response code, user id) during openStream, and the
 * getters return them once run has finished.
 */
package com.yahoo.android.yconfig.internal.transport;

import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class used to get data from a remote source
 *
 */
public abstract class Transport implements Runnable {

    protected long mDuration;
    protected String mEtag;
    protected String mRequestId;
    protected int mResponseCode;
    protected String mYUID;

    private ConfigManagerError mError;
    /**
     * Assigned only after the whole stream was read and decoded.
     */
    private String mJsonStringString;

    /**
     * Called once at the end of every run, after the input stream is closed, even when openStream
     * threw or returned null.
     */
    protected abstract void close();

    /**
     * May return null to signal no data; an IOException thrown here is reported as an IO error.
     */
    protected abstract InputStream openStream() throws IOException;

    /**
     * The duration this transport took to finish in milliseconds
     */
    public long getDuration() {
        return mDuration;
    }

    /**
     * The ETag (if any) from the server
     */
    public String getETag() {
        return mEtag;
    }

    /**
     * @return null if the transport was successful else, error object
     */
    public ConfigManagerError getError() {
        return mError;
    }

    /**
     * @return the payload as a JSONObject
     * @throws JSONException if the payload is not valid JSON
     */
    public JSONObject getJsonPayload() throws JSONException {
        // Parses on every call, so each call returns a new object.
        return new JSONObject(mJsonStringString);
    }

    /**
     * @return the payload
     */
    public String getPayload() {
        return mJsonStringString;
    }

    /**
     * The request ID associated with the request
     */
    public String getRequestId() {
        return mRequestId;
    }

    /**
     * The response code from the server
     */
    public int getResponseCode() {
        return mResponseCode;
    }

    /**
     * @return YUID (if available)
     */
    public String getYUID() {
        return mYUID;
    }

    @Override
    public void run() {
        InputStream is = null;
        // Cleared first so that a rerun reports only its own outcome.
        mError = null;

        try {
            is = openStream();
            if (is == null) {
                Log.e("YCONFIG", "Null InputStream");
                mError = new ConfigManagerError(ConfigManagerError.Category.IO, "Null InputStream");
                return;
            }

            final ReadableByteChannel src = Channels.newChannel(is);
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            final WritableByteChannel dst = Channels.newChannel(output);
            // Copies through a 16 KB direct buffer: the loop runs while reads return data or bytes
            // remain, and compact keeps any bytes a write left behind, so nothing is lost at end
            // of stream.
            final ByteBuffer buf = ByteBuffer.allocateDirect(16384);
            while (src.read(buf) >= 0 || buf.position() > 0) {
                buf.flip();
                dst.write(buf);
                buf.compact();
            }
            output.flush();

            // The bytes are decoded as UTF-8 whatever charset the source used.
            mJsonStringString = new String(output.toByteArray(), "utf-8");

        } catch (final MalformedURLException e2) {
            // MalformedURLException is caught before IOException, its superclass, so a bad URL is
            // classed as OTHER rather than IO.
            ConfigManagerImpl.increaseErrorCounter();
            mError = new ConfigManagerError(ConfigManagerError.Category.OTHER, e2.toString());
        } catch (final IOException e2) {
            Log.e("YCONFIG", e2.getMessage(), e2);
            ConfigManagerImpl.increaseErrorCounter();
            mError = new ConfigManagerError(ConfigManagerError.Category.IO, e2.toString());
        } catch (final Exception e2) {
            // Any other exception, such as a runtime error from the subclass, is counted and
            // classed as OTHER.
            ConfigManagerImpl.increaseErrorCounter();
            mError = new ConfigManagerError(ConfigManagerError.Category.OTHER, e2.toString());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (final IOException ioe) {
                Log.w("YCONFIG", ioe.getMessage(), ioe);
            }

            // Runs for every outcome, including the early return on a null stream.
            close();
        }
    }
}
