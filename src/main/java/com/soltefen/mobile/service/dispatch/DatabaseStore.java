/*
 * Writes the events carried by an intent into the local event store. It has no transport, and it
 * opens the store on the first send, then reuses it.
 */
package com.soltefen.mobile.service.dispatch;

import android.content.Context;

import com.soltefen.mobile.event.parcel.QueueableEvent;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.store.EventStore;
import com.soltefen.mobile.store.EventStoreFactory;

import java.util.List;

public class DatabaseStore extends BaseEventTask<QueueableEvent> {

    private static final Logger logger = LogManager.getLogger(DatabaseStore.class);
    private EventStore store;

    public DatabaseStore(Context context) {
        super(context, null);
    }

    @Override
    public final SendResult send(List<QueueableEvent> events) {
        // A missing "events" extra gives a failure result without opening the store.
        if (events == null) {
            logger.log('d', "no event to store in database");
            return new SendResult(false);
        }
        if (store == null) {
            logger.log('d', "create database instance");
            final EventStoreFactory eventStoreFactory = new EventStoreFactory(context);
            store = eventStoreFactory.createStore();
        }
        final int insertedCount = store.insertEvents(events);
        // Success needs every event written: 8 inserted out of 10 gives false. An empty list
        // succeeds if the store reports 0 inserted.
        final boolean res = insertedCount == events.size();
        if (!res) {
            logger.log('e', "only %d events out of %d were written successfully", insertedCount, events.size());
        }
        return new SendResult(res);
    }
}
