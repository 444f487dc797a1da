package com.yahoo.mobile.client.yapps.db;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

/**
 * Cursor loader that holds the last delivered cursor in mCursor and closes a cursor once a
 * different one replaces it.
 */
public abstract class AbstractAsyncTaskCursorLoader extends AsyncTaskLoader<Cursor> {
    private static final String TAG = "AbstractAsyncTaskCursorLoader";
    private Cursor mCursor = null;

    public AbstractAsyncTaskCursorLoader(Context context) {
        super(context);
    }

    protected abstract Cursor loadCursor();

    /**
     * Closes only cursors Util.isValid accepts; subclasses may override to release more.
     */
    protected void cleanUp(Cursor cursor) {
        if (Util.isValid(cursor)) {
            cursor.close();
        }
    }

    @Override
    protected boolean onCancelLoad() {
        // Release the current cursor before cancelling
        cleanUp(mCursor);
        mCursor = null;
        return super.onCancelLoad();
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

        // Passing mCursor back makes old and new the same cursor, so the finally block in
        // deliverResult leaves it open.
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
            // After reset the incoming cursor is neither stored nor delivered; onReset closes the
            // held one.
            if (isReset()) {
                if (Util.isValid(mCursor)) {
                    mCursor = null;
                }
                if (Log.sLogLevel <= 2) {
                    Log.v(TAG, "deliverResult:  reset");
                }
            } else {
                // Kept so the finally block can close it after the new cursor is stored and
                // delivered.
                oldCursor = mCursor;
                if (Util.isValid(newCursor)) {
                    mCursor = newCursor;

                    // When not started the cursor is only stored; onStartLoading delivers it
                    // later.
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
                }
            }
        } finally {
            // Close the old Cursor if it is valid and no longer the held
            // cursor
            if (Util.isValid(oldCursor) && oldCursor != mCursor) {
                oldCursor.close();
            }
        }
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = loadCursor();
        if (Util.isValid(cursor)) {
            // Ensure the cursor window is filled
            cursor.getCount();
        }
        return cursor;
    }

    protected String getLogTag() {
        return TAG;
    }
}
