/*
 * Wraps any Cursor so it can be used as a CrossProcessCursor, whose rows can be copied into a
 * CursorWindow. When the wrapped cursor already implements that interface, fillWindow, getWindow
 * and onMove pass through to it. Otherwise fillWindow falls back to cursorFillWindow, which copies
 * the rows itself, getWindow reports no window, and onMove allows every move.
 */
package com.yahoo.mobile.client.yapps.db;

import android.annotation.SuppressLint;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;
import android.os.Build;

/**
 * getType is only called behind the runtime SDK check in cursorFillWindow.
 */
@SuppressLint("NewApi")
public class CrossProcessCursorWrapper extends CursorWrapper implements CrossProcessCursor {
    private Cursor mCursor;

    public CrossProcessCursorWrapper(final Cursor cursor) {
        super(cursor);
        mCursor = cursor;
    }

    /**
     * Copies rows from position onward into window until the window runs out of room or the cursor
     * ends, then puts the cursor back where it was.
     */
    public static void cursorFillWindow(final Cursor cursor,
                                        int position, final CursorWindow window) {
        // A start outside the cursor's rows leaves the window untouched, old contents included.
        if (position < 0 || position >= cursor.getCount()) {
            return;
        }
        // Holds a reference on the window for the whole fill; the finally block releases it even
        // on failure.
        window.acquireReference();
        try {
            int oldPos = cursor.getPosition();
            int numColumns = cursor.getColumnCount();
            window.clear();
            // Window rows are keyed by absolute cursor row: with position 10, the first copied row
            // goes to row 10, and later puts use 11, 12 and so on.
            window.setStartPosition(position);
            window.setNumColumns(numColumns);
            if (cursor.moveToPosition(position)) {
                do {
                    // allocRow fails when the window is full, which ends the copy.
                    if (!window.allocRow()) {
                        break;
                    }
                    for (int i = 0; i < numColumns; i++) {
                        final boolean success;
                        // Below this API level the column types are not read, so every value is
                        // copied as a string.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            final int type = cursor.getType(i);

                            switch (type) {
                                case Cursor.FIELD_TYPE_NULL:
                                    success = window.putNull(position, i);
                                    break;

                                case Cursor.FIELD_TYPE_INTEGER:
                                    success = window.putLong(cursor.getLong(i), position, i);
                                    break;

                                case Cursor.FIELD_TYPE_FLOAT:
                                    success = window.putDouble(cursor.getDouble(i), position, i);
                                    break;

                                case Cursor.FIELD_TYPE_BLOB: {
                                    final byte[] value = cursor.getBlob(i);
                                    if (value != null) {
                                        success = window.putBlob(value, position, i);
                                    } else {
                                        success = window.putNull(position, i);
                                    }
                                }
                                break;

                                case Cursor.FIELD_TYPE_STRING:
                                // Unknown column types are copied as strings; a null string or
                                // blob becomes a NULL cell.
                                default: {
                                    final String value = cursor.getString(i);
                                    if (value != null) {
                                        success = window.putString(value, position, i);
                                    } else {
                                        success = window.putNull(position, i);
                                    }
                                }
                                break;
                            }
                        } else {
                            final String value = cursor.getString(i);
                            if (value != null) {
                                success = window.putString(value, position, i);
                            } else {
                                success = window.putNull(position, i);
                            }
                        }
                        if (!success) {
                            // A value that did not fit drops the partly written row and stops
                            // filling its columns.
                            window.freeLastRow();
                            break;
                        }
                    }
                    position += 1;
                } while (cursor.moveToNext());
            }
            // Restores the position the caller had before the copy.
            cursor.moveToPosition(oldPos);
        } catch (final IllegalStateException e) {
            /* ignore */
        } finally {
            window.releaseReference();
        }
    }

    @Override
    public void fillWindow(final int position, final CursorWindow window) {
        // A wrapped cursor that can fill windows does so itself.
        if (mCursor instanceof CrossProcessCursor) {
            ((CrossProcessCursor) mCursor)
                    .fillWindow(position, window);
        } else {
            cursorFillWindow(mCursor, position, window);
        }
    }

    @Override
    public CursorWindow getWindow() {
        return mCursor instanceof CrossProcessCursor ? ((CrossProcessCursor) mCursor)
                .getWindow() : null;
    }

    @Override
    public boolean onMove(final int oldPosition, final int newPosition) {
        // Returning true lets every move go ahead when the wrapped cursor has no onMove of its
        // own.
        return mCursor instanceof CrossProcessCursor ? ((CrossProcessCursor) mCursor)
                .onMove(oldPosition, newPosition) : true;
    }
}
