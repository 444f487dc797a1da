/*
 * Sends the stored events of one session, chosen by the event ids given in the intent. Once every
 * one of them has been sent, it deletes those same ids from the event store. The store is opened
 * on the first call. The session id and the ids read by extractEvents are kept in fields for
 * sendEvents, so they rely on handle calling them in that order for the same intent.
 */
package com.soltefen.mobile.service.dispatch;

import android.content.Context;
import android.content.Intent;

import com.soltefen.mobile.event.parcel.QueueableEvent;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.config.ReportTransport;
import com.soltefen.mobile.store.EventStore;
import com.soltefen.mobile.store.EventStoreFactory;

import java.util.List;

public class SessionSender extends EventSender<QueueableEvent> {

    private EventStore eventStore;
    private List<Integer> eventIds;
    private String sessionId;
    private static final Logger logger = LogManager.getLogger(SessionSender.class);

    public SessionSender(Context context, ReportTransport transport) {
        super(context, transport);
    }

    @Override
    protected final List<QueueableEvent> extractEvents(Intent intent) {
        if(eventStore == null) {
            final EventStoreFactory eventStoreFactory = new EventStoreFactory(context);
            eventStore = eventStoreFactory.createStore();
        }
        // Kept so that the deletion after sending removes exactly the ids that were read, not the
        // events actually returned by the store.
        eventIds = intent.getIntegerArrayListExtra("events");
        sessionId = intent.getStringExtra("session");
        // The raw cast adapts the store's list type to QueueableEvent without a check.
        return (List) eventStore.getEventsBySessionAndIds(sessionId, eventIds);
    }

    @Override
    protected final SendResult sendEvents(Iterable<QueueableEvent> events) {
        final SendResult result = super.sendEvents(events);
        // Nothing is deleted after a partial or failed send, so all the requested ids stay stored.
        if( result.success ) {
            boolean success = eventStore.deleteEventsByIds(sessionId, eventIds);
            // A failed deletion is only logged, and the returned result stays successful.
            if(success) {
                logger.log('i', "Successfully deleted %d events for session %s after successfully sending them to the server", eventIds.size(), sessionId);
            } else {
                logger.log('e', "Failed deleting %d events for session %s", eventIds.size(), sessionId);
            }
        }
        return result;
    }
}
