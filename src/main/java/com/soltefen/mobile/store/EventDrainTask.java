/*
 * Drains stored events into a ChunkCoordinator one session at a time. run opens the event store on
 * first use and hands each session's events to the coordinator. It then deletes that session and
 * asks the coordinator whether to go on. A session is deleted whether the coordinator accepts its
 * events, rejects them or throws on them. Any Throwable that escapes the loop ends the run with
 * coordinator.abort().
 */
package com.soltefen.mobile.store;

import android.content.Context;

import com.soltefen.mobile.event.parcel.QueueableEvent;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.Iterator;

public class EventDrainTask implements Runnable {

    private static final Logger LOG = LogManager.getLogger(EventDrainTask.class);
    private final ChunkCoordinator<QueueableEvent> coordinator;
    /**
     * Created lazily in run and then kept, so running the same task again reuses this store.
     */
    private EventStore database;
    private final Context context;

    public EventDrainTask(ChunkCoordinator<QueueableEvent> coordinator, Context context) {
        this.coordinator = coordinator;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if (database == null) {
                LOG.d("create database instance");
                database = new EventStoreFactory(context).createStore();
            }

            //nothing to do.
            if (database.isEmpty()) {
                LOG.d("No events stored in the db. aborting.");
                return;
            }

            // Session ids are read once, as a list, before the loop starts, so sessions stored
            // after this point wait for a later run.
            Iterable<String> sessions = database.getSessionIds();
            Iterator<String> iterator = sessions.iterator();

            if (!iterator.hasNext()) {
                LOG.d("No events in database...");
                return;
            }

            String session;

            LOG.i("Detected records in the db, proceeding with fetching database records");
            while (iterator.hasNext()) {
                session = iterator.next();
                // The store returns null for a query error or for no rows. Such a session is
                // logged and left in the database, and the loop moves on without asking
                // shouldContinue.
                Iterable<QueueableEvent> events = database.getEventsBySession(session);
                //continue to next session if got null.
                if (events == null) {
                    LOG.w("no events for session %s in db", session);
                } else {
                    try {
                        boolean accepted = coordinator.accept(events);
                        if (!accepted) {
                            LOG.w("coordinator did not accept data chunk number %d", 1);
                            // will still delete the session from the database.
                        }
                    } catch (Exception e) {
                        LOG.e(e, "Coordinator raised exception on datachunck %s", events);
                    }

                    // If deletion fails, the whole table is cleared and the run returns without
                    // calling shouldContinue or abort.
                    boolean deleted = database.deleteSession(session);
                    if (!deleted) {
                        LOG.w("Failed deleting session %s", session);
                        if (database != null) {
                            database.clear();
                        }
                        return;
                    } else {
                        // Starts as false, so an exception from shouldContinue stops the loop just
                        // as a false answer would.
                        boolean shouldContinue = false;
                        try {
                            shouldContinue = coordinator.shouldContinue();
                        } catch (Exception e) {
                            LOG.e(e, "coordinator threw exception when asked if crawling should continue, aborting task");
                        }
                        if (!shouldContinue) {
                            break;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            LOG.e(t, "Crawling task failed");
            coordinator.abort();
            return;
        }

    }
}
