/*
 * Builds SQLite-backed EventStore instances that keep queued events in a reports table, one row
 * per event, keyed by session and counter. The factory reads a maximum event count from
 * configuration and pairs each store with a DataProtector. The DataProtector encrypts each row's
 * metadata and snapshot unless the event is marked raw. Every store method opens the database
 * through the helper and closes the helper in a finally block, so no connection is held between
 * calls. Inserting first trims the oldest rows by date when the table would pass the maximum.
 * Reads turn rows back into ParcelableEventImpl objects.
 */
package com.soltefen.mobile.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.ConfigManager2;
import com.soltefen.mobile.config.DataProtector;
import com.soltefen.mobile.events.EventCategory;
import com.soltefen.mobile.event.parcel.ByteArrayKey;
import com.soltefen.mobile.event.parcel.ParcelableEventImpl;
import com.soltefen.mobile.event.parcel.QueueableEvent;
import com.soltefen.mobile.exceptions.CryptoException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public final class EventStoreFactory {

    private Context context;

    /**
     * number of maximum events that can be stored in a database before we start deleting older entries.
     */
    private int maxBackupEvents;
    /**
     * Encrypts stored fields and supplies the key string written into the attributes of each
     * non-raw row.
     */
    private DataProtector settings;

    public EventStoreFactory(Context context) {
        this(context, ConfigManager2.getDefaultConfig());
    }
    private EventStoreFactory(Context context, Config2 cfg) {
        this(context, new DataProtector(cfg), cfg);
    }
    private EventStoreFactory(Context context, DataProtector dataProtector, Config2 cfg){
        this.context = context;
        // 500 is the default passed to the configuration lookup for maxBackupEvents.
        maxBackupEvents = cfg.getInteger("maxBackupEvents", 500).intValue();
        settings = dataProtector;
    }

    /**
     * Each call builds a fresh ReportsDbHelper and store from the same context, settings and
     * limit.
     */
    public final EventStore createStore() {
        return new SqliteEventStore(
                new ReportsDbHelper(
                        context),
                settings,
                maxBackupEvents);
    }

    /**
     * The session and counter columns identify each event. The metadata and snapshot columns hold
     * payload bytes. The attrs column holds a JSON map with the event code, the storage key and an
     * optional correlation id.
     */
    static class SqliteEventStore implements EventStore {
        private final static Logger LOG = LogManager.getLogger(SqliteEventStore.class);
        private final SQLiteOpenHelper helper;
        private final DataProtector settings;
        /**
         * Row limit that insertEventsCollectingIds keeps the table near by deleting old rows
         * before inserting.
         */
        private final int maxEvents;

        SqliteEventStore(SQLiteOpenHelper helper, DataProtector settings, int maxEvents) {
            this.helper = helper;
            this.settings = settings;
            this.maxEvents = maxEvents;
        }

        @Override
        public final Iterable<String> getSessionIds() {
            // Returned as it stands when the query fails, so an error looks to the caller like a
            // store with no sessions.
            List<String> result = new ArrayList<>();

            try {
                SQLiteDatabase database = helper.getReadableDatabase();
                // A distinct query on the session column, ordered by session, gives each id once
                // in sorted order.
                Cursor cursor = database.query(true,
                        "reports",
                        new String[]{"session"},
                        null,
                        null,
                        null,
                        null,
                        "session",
                        null);

                if (cursor != null) {
                    LOG.d("database contain %d different sessions", cursor.getCount());
                    if (cursor.moveToFirst()) {
                        do {
                            String session = cursor.getString(cursor.getColumnIndex("session"));
                            result.add(session);
                        } while (cursor.moveToNext());
                    }
                    closeCursor(cursor);
                }
            } catch (SQLException se) {
                LOG.e("Exception %s when trying to query db to get all sessions", se.getMessage());
            } finally {
                closeHelper();
            }
            return result;
        }

        @Override
        public final Iterable<QueueableEvent> getEventsBySession(String session) {
            Cursor cursor;
            LOG.d("On getBySession for session %s", session);

            try {
                SQLiteDatabase database = helper.getReadableDatabase();
                // Distinct rows ordered by counter, so a session's events come back in counter
                // order.
                cursor = database.query(true,
                        "reports",
                        new String[]{"session", "counter", "metadata", "attrs", "snapshot"},
                        "session=?",
                        new String[]{session},
                        null,
                        null,
                        "counter",
                        null);

                // readEvents reads and closes the cursor here, inside the try, before the finally
                // block closes the helper. It returns null when there are no rows.
                return readEvents(cursor);
            } catch (SQLException se) {
                LOG.e("Exception %s when trying to query db using session %s", se.getMessage(), session);
                return null;
            } finally {
                closeHelper();
            }
        }

        @Override
        public final boolean isEmpty() {
            // countEvents gives -1 when the count query fails, so a failed count also reports the
            // store as empty.
            return countEvents() <= 0;
        }

        @Override
        public final boolean clear() {
            boolean result = true;
            try {
                // Removes every row but keeps the table. The result is false only when SQLite
                // raises an SQLException.
                helper.getWritableDatabase().execSQL("DELETE FROM reports");
            } catch (SQLException se) {
                result = false;
            } finally {
                closeHelper();
            }
            return result;

        }

        @Override
        public final boolean deleteSession(String session) {

            boolean result = true;
            try {
                SQLiteDatabase database = helper.getWritableDatabase();
                // Succeeds even when no row matches. The result reflects only whether SQLite
                // raised an error.
                int count = database.delete("reports",
                        "session=?",
                        new String[]{session});

                LOG.d("Session %s delete from database. %d hits were deleted successfully", session, count);

            } catch (SQLException se) {
                result = false;
                LOG.e("exception %s while deleting session %s from database", se.getMessage(), session);
            } finally {
                closeHelper();
            }

            return result;
        }

        @Override
        public final int insertEvents(Collection<QueueableEvent> data) {
            // Collects the ids into a throwaway set that the caller never sees.
            return insertEventsCollectingIds(data, new HashSet<Integer>());
        }

        @Override
        public final boolean deleteEventsByIds(String sessionId, List<Integer> eventIds) {
            boolean result = true;
            try {
                SQLiteDatabase database = helper.getWritableDatabase();

                // Builds one placeholder per id so the ids are bound as parameters. The session
                // argument comes first, to match the leading session=?.
                String placeHolders = buildPlaceholders(eventIds);
                String query = "session=? AND counter IN (" + placeHolders + ")";
                String[] params = buildArgs(sessionId, eventIds);

                int count = database.delete("reports", query, params);

                LOG.d("Session %s delete from database. %d hits were deleted successfully", sessionId, count);

            } catch (SQLException se) {
                result = false;
                LOG.e("exception %s while deleting session %s from database", se.getMessage(), sessionId);
            } finally {
                closeHelper();
            }

            return result;
        }

        @Override
        public final int insertEventsCollectingIds(Collection<QueueableEvent> data, Collection<Integer> outIds) {

            // outIds is emptied first, so after the call it holds only the counters of rows
            // inserted by this call.
            outIds.clear();

            long before = System.currentTimeMillis();
            // Is -1 here when counting fails, which lowers by one the sum checked below.
            int dbSize = (int) countEvents();

            // Example: maxEvents is 500, 480 rows are stored and 30 arrive, giving 510.
            // newOldestEntries is then 10, and 20 rows are requested for deletion, which frees
            // room past this batch.
            if (data.size() + dbSize > maxEvents) {
                final int newOldestEntries = data.size() + dbSize - maxEvents;
                final int entriesToDelete = newOldestEntries * 2;
                LOG.w("db exceed max size, deleting %d old entries", entriesToDelete);
                // Deletes whole dates, so more rows than requested may go. Fewer go only when the
                // table runs out of rows or an error stops the deletion.
                int deleted = deleteOldestEvents(entriesToDelete);
                if (deleted < entriesToDelete) {
                    LOG.w("only %d out of the required %d were deleted", deleted, entriesToDelete);
                }
            }

            // Opened outside the try, so an SQLException raised while opening reaches the caller
            // instead of being logged here.
            SQLiteDatabase database = helper.getWritableDatabase();
            int counter = 0;
            try {
                for (QueueableEvent event : data) {
                    // A CryptoException skips just this event. An SQLException leaves the loop
                    // through the outer catch, and the count of rows already written is kept.
                    try {
                        final boolean keepRaw = event.isRaw();
                        // attributes; the storage key is the encryption key unless the event is kept raw
                        Map<String, Object> values = new HashMap<>();
                        values.put("event", event.kind().code);
                        // Raw events keep their own description as the storage key, while other
                        // events record the DataProtector's key. readEvents hands this value back
                        // to ParcelableEventImpl.
                        values.put("storage", keepRaw ? event.description() : settings.getEncryptedKey());

                        String threadName = event.threadName();
                        if (!TextUtils.isEmpty(threadName)) {
                            values.put("correlation_uuid", threadName);
                        }

                        ContentValues contentValues = new ContentValues();
                        // The session column, which getSessionIds, deleteSession and the queries
                        // match on, is filled from eventId(). The metadata column holds
                        // sessionId(), encrypted unless the event is raw.
                        contentValues.put("session", event.eventId());
                        contentValues.put("metadata", keepRaw ? event.rawBytes() : settings.encrypt(event.sessionId()));
                        // retryCount() becomes the counter column. The same value is added to
                        // outIds and matched by the counter IN queries.
                        contentValues.put("counter", Integer.valueOf(event.retryCount()));

                        // content
                        byte[] contentArray;
                        ByteArrayKey contentKey = event.contentKey();
                        if (contentKey == null) {
                            contentArray = null;
                        } else {
                            contentArray = contentKey.bytes;
                            // Only the first offset bytes are stored. For example, a 64-byte
                            // backing array with offset 40 is cut to a 40-byte copy.
                            if (contentArray.length != contentKey.offset) {
                                byte[] newArray = new byte[contentKey.offset];
                                System.arraycopy(contentArray, 0, newArray, 0, contentKey.offset);
                                contentArray = newArray;
                            }
                        }
                        // A null snapshot is stored as null and is never passed to encrypt.
                        if (contentArray != null) {
                            if (!keepRaw) {
                                contentArray = settings.encrypt(contentArray);
                            }
                        }

                        contentValues.put("snapshot", contentArray);
                        contentValues.put("attrs", JsonUtils.toFilteredJsonString(values, Collections.<String>emptyList()));
                        // insertOrThrow raises SQLException on failure, which ends the loop
                        // through the outer catch.
                        long insertId = database.insertOrThrow("reports", null, contentValues);
                        if (insertId == -1) {
                            LOG.e("Failed inserting event %s to database", event);
                            return counter;
                        } else {
                            ++counter;
                            outIds.add(event.retryCount());
                        }
                    } catch (CryptoException ce) {
                        LOG.w("Failed encrypting a db item before writing it to the database. error %s; this item will be lost", ce.getMessage());
                    }
                }
            } catch (SQLException se) {
                LOG.e("exception %s when writing entry number %d", se.getMessage(), counter);
            } finally {
                closeHelper();
            }

            LOG.d("%d entries were entered to the database which took %d milliseconds", counter,  System.currentTimeMillis() - before);
            return counter;
        }

        @Override
        public final Iterable<QueueableEvent> getEventsBySessionAndIds(String session, List<Integer> eventIds) {
            Cursor cursor;
            LOG.d("On getBySession for session %s", session);
            // An empty list is rejected because buildPlaceholders would still emit one placeholder
            // with no id to bind.
            if (eventIds.isEmpty())
                throw new IllegalArgumentException("Expecting ids");

            try {
                SQLiteDatabase database = helper.getReadableDatabase();

                String placeHolders = buildPlaceholders(eventIds);
                String query = "session=? AND counter IN (" + placeHolders + ")";
                String[] params = buildArgs(session, eventIds);

                cursor = database.query(true,
                        "reports",
                        new String[]{"session", "counter", "metadata", "attrs", "snapshot"},
                        query,
                        params,
                        null,
                        null,
                        "counter",
                        null);

                return readEvents(cursor);
            } catch (SQLException se) {
                LOG.e("Exception %s when trying to query db using session %s", se.getMessage(), session);
                return null;
            } finally {
                closeHelper();
            }
        }

        /**
         * Delete oldest entries, one date at a time
         *
         * @param maxEntries number of entries requested to be deleted
         * @return count of deleted entries
         */
        private int deleteOldestEvents(int maxEntries) {

            int deletedRecords = 0;

            try {
                SQLiteDatabase database = helper.getWritableDatabase();
                // Distinct dates in ascending order, so rows with the lowest date value are
                // removed first.
                Cursor cursor = database.query(true,
                        "reports",
                        new String[]{"date"},
                        null,
                        null,
                        null,
                        null,
                        "date",
                        null);

                if (cursor != null) {
                    LOG.d("database contain %d different dates", cursor.getCount());
                    if (cursor.moveToFirst()) {
                        do {
                            String date = cursor.getString(cursor.getColumnIndex("date"));
                            LOG.d("Deleting entries with date %s", date);
                            int count = database.delete("reports",
                                    "date=?",
                                    new String[]{date});

                            deletedRecords += count;

                            // Stops once the running total reaches the request. For example, a
                            // request of 20 against dates holding 12 and 15 rows deletes 27.
                            if (maxEntries <= deletedRecords) {
                                break;
                            }

                        } while (cursor.moveToNext());
                    }
                    closeCursor(cursor);

                    LOG.d("%d entries were requested to be deleted from db, %d where deleted", maxEntries, deletedRecords);
                }

            } catch (SQLException se) {
                LOG.e("exception %s while deleting %d values from the database", se.getMessage(), maxEntries);
            } finally {
                closeHelper();
            }

            // Rows deleted before an SQLException are still counted in the result.
            return deletedRecords;
        }

        private static Iterable<QueueableEvent> readEvents(Cursor cursor) {

            // Returns null rather than an empty list when there are no rows. EventDrainTask treats
            // that as a session with no events and does not delete it.
            if (cursor == null || cursor.getCount() == 0) {
                LOG.d("No result returned from query");
                closeCursor(cursor);
                return null;
            }

            long before = System.currentTimeMillis();

            List<QueueableEvent> items = new ArrayList<>();

            if (cursor.moveToFirst()) {
                do {
                    try {
                        String sessionId = cursor.getString(cursor.getColumnIndex("session"));
                        byte[] sessBytes = cursor.getBlob(cursor.getColumnIndex("metadata"));
                        int counter = cursor.getInt(cursor.getColumnIndex("counter"));
                        byte[] snapshotBytes = cursor.getBlob(cursor.getColumnIndex("snapshot"));
                        // The whole blob is used, so the offset equals its length, matching the
                        // trimmed array written on insert.
                        ByteArrayKey contentKey = snapshotBytes == null ? null : new ByteArrayKey(snapshotBytes, snapshotBytes.length);
                        Map<String, Object> attrs = JsonUtils.parseJsonMap(cursor.getString(cursor.getColumnIndex("attrs")));
                        // attrs holds the event code, storage key and optional correlation id
                        // written by insertEventsCollectingIds. correlation_uuid is absent, and so
                        // null, when the thread name was empty.
                        EventCategory event = EventCategory.fromCode((Integer) attrs.get("event"));
                        String key = (String) attrs.get("storage");
                        String cid = (String) attrs.get("correlation_uuid");
                        ParcelableEventImpl qItem = new ParcelableEventImpl(sessionId, event, sessBytes, contentKey, counter, key, cid);
                        items.add(qItem);
                    } catch (JSONException je) {
                        // A row whose attrs cannot be parsed is skipped, and the other rows are
                        // still returned.
                        LOG.e(je, "Failed reading event attribute of persisted event error %s. this item will be lost.", je.getMessage());
                    }
                } while (cursor.moveToNext());
            }

            LOG.d("%d entries were fetched from the database which took %d milliseconds", cursor.getCount(), System.currentTimeMillis() - before);

            closeCursor(cursor);
            return items;
        }

        private static String buildPlaceholders(List<Integer> ids) {
            StringBuilder placeHolders = new StringBuilder();
            // Emits n-1 separators and then a final "?". For example, three ids give "? ,? ,?",
            // and an empty list still yields one "?".
            for (int i = 0; i < ids.size() - 1; ++i) {
                placeHolders.append("? ,");
            }
            placeHolders.append("?");
            return placeHolders.toString();
        }

        private static String[] buildArgs(String sessionId, Collection<Integer> ids) {
            int idx;
            // One slot for the session plus one per id. For example, ("s1", [4, 7]) gives ["s1",
            // "4", "7"].
            String[] params = new String[ids.size() + 1];
            idx = 0;
            params[idx++] = sessionId;
            for (Integer id : ids) {
                params[idx++] = id.toString();
            }
            return params;
        }

        private static void closeCursor(Cursor cursor) {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        private long countEvents() {
            // -1 marks a failed count, which isEmpty then reads as empty.
            long result = -1;
            try {
                SQLiteDatabase database = helper.getReadableDatabase();
                result = DatabaseUtils.queryNumEntries(database, "reports");
            } catch (SQLException se) {
                LOG.e("exception %s when querying size of database", se.getMessage());
            } finally {
                closeHelper();
            }
            return result;
        }

        private void closeHelper() {
            if (helper != null) {
                // Closing the helper closes its open database, so each store method reopens it on
                // its next call.
                helper.close();
            }
        }
    }
}
