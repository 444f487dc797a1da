/*
 * Runs a subclass's loadCursor() on a background thread and manages the one Cursor the loader
 * holds. onStartLoading hands back the held cursor and forces a load when none is held or the
 * content changed. deliverResult swaps in a new valid cursor and closes the one it replaces,
 * onReset stops the loader and closes the held cursor, and cursors from cancelled loads are closed
 * in onCanceled.
 */
package com.yahoo.mobile.client.yapps.db;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

public abstract class AbstractSupportAsyncTaskCursorLoader extends AsyncTaskLoader<Cursor> {
    private static final String TAG = "AbstractAsyncTaskCursorLoader";
    /**
     * The cursor last accepted by deliverResult; the loader owns it and closes it when it is
     * replaced or on reset.
     */
    private Cursor mCursor = null;

    public AbstractSupportAsyncTaskCursorLoader(Context context) {
        super(context);
    }

    protected abstract Cursor loadCursor();

    protected void cleanUp(Cursor cursor) {
        if (Util.isValid(cursor)) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        // At this point we can release the resources associated with 'cursor'
        // if needed.
        cleanUp(mCursor);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        if (mCursor != null) {
            // Deliver any previously loaded data immediately.
            deliverResult(mCursor);
        }

        // Reload if the content changed or nothing has been loaded yet.
        if (takeContentChanged() || mCursor == null) {
            if (Log.sLogLevel <= 2) {
                Log.v(TAG, "onStartLoading: forceLoad() called.");
            }
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }

    @Override
    public void deliverResult(Cursor newCursor) {
        Cursor oldCursor = null;
        try {
            // Once reset, the held reference is only dropped, not closed, and newCursor is not
            // stored.
            if (isReset()) {
                if (Util.isValid(mCursor)) {
                    mCursor = null;
                }
                if (Log.sLogLevel <= 2) {
                    Log.v(TAG, "deliverResult:  reset");
                }
            } else {
                oldCursor = mCursor;
                // A null or invalid result, or the cursor already held, leaves mCursor unchanged
                // and delivers nothing.
                if (Util.isValid(newCursor) && oldCursor != newCursor) {
                    mCursor = newCursor;

                    if (isStarted()) {
                        if (Log.sLogLevel <= 2) {
                            Log.v(TAG, "deliverResult: deliver");
                        }
                        super.deliverResult(mCursor);
                    } else {
                        if (Log.sLogLevel <= 2) {
                            Log.v(TAG, "deliverResult: not started");
                        }
                    }
                } else {
                    if (Log.sLogLevel <= 2) {
                        Log.v(TAG, "deliverResult: invalid or same cursor");
                    }
                }
            }
        } finally {
            // Close the old Cursor if it is valid, different from the new
            // cursor and no longer held
            if (Util.isValid(oldCursor) && oldCursor != newCursor && oldCursor != mCursor) {
                // Example: holding A and receiving a valid B sets mCursor to B and closes A here,
                // after B was delivered; if B is invalid, mCursor stays A and nothing is closed.
                oldCursor.close();
            }
        }
    }

    @Override
    public Cursor loadInBackground() {
        // Runs on the loader's background thread; getCount() makes the query run here rather than
        // on the thread that later reads the cursor.
        Cursor cursor = loadCursor();
        if (Util.isValid(cursor)) {
            // Ensure the cursor window is filled
            cursor.getCount();
        }
        return cursor;
    }

    @Override
    public void onCanceled(Cursor cursor) {
        // A result from a cancelled load never reaches deliverResult, so it is closed here.
        if (Util.isValid(cursor)) {
            cursor.close();
        }
    }

    protected String getLogTag() {
        return TAG;
    }
}
