/*
 * Sends each event on its own to the transport by calling the event's accept method. It pauses
 * after every ten events, and stops at the first failure.
 */
package com.soltefen.mobile.service.dispatch;

import android.content.Context;
import android.os.Parcelable;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.config.ReportTransport;
import com.soltefen.mobile.config.RequestCallback;

import java.util.List;

public class EventSender<D extends RequestCallback & Parcelable> extends BaseEventTask<D> {
    private static final Logger logger = LogManager.getLogger(EventSender.class);

    public EventSender(Context context, ReportTransport transport) {
        super(context, transport);
    }


    @Override
    public SendResult send(final List<D> eventList) {
        return sendEvents(eventList);
    }

    /**
     * Returns how many events were sent before it stopped; for example, if the third event fails,
     * the result is false with a count of 2.
     */
    protected SendResult sendEvents(Iterable<D> events) {
        int eventCount = 0;

        for (D event : events) {
            final boolean res = event.accept(transport);
            if (!res) {
                logger.log('e', "Failed sending Message event object to soltefen server");
            }
            if (!res) {
                logger.log('w', "Failed sending event %s to server", event);
                return new SendResult(false, eventCount);
            }
            eventCount++;
            // pause after every 10 events
            if(eventCount % 10 == 0) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and reports failure with the events sent so far.
                    Thread.currentThread().interrupt();
                    return new SendResult(false, eventCount);
                }
            }
        }
        return new SendResult(true, eventCount);
    }
}
