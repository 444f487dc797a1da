/*
 * Base for intent handlers that work on a list of events: handle pulls the list out of the intent
 * with extractEvents and passes it to send.
 */
package com.soltefen.mobile.service.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.soltefen.mobile.config.ReportTransport;
import com.soltefen.mobile.config.RequestCallback;

import java.util.List;

public abstract class BaseEventTask<D extends RequestCallback & Parcelable> implements IntentHandler {

    protected Context context;
    protected ReportTransport transport;

    protected BaseEventTask(final Context context, final ReportTransport transport) {
        this.transport = transport;
        this.context = context;
    }

    @Override
    public final SendResult handle(final Intent intent) {
        final List<D> eventList = extractEvents(intent);
        return send(eventList);
    }

    public abstract SendResult send(final List<D> events);

    /**
     * The default reads the "events" parcelable list, which is null when the extra is missing;
     * subclasses may override this, and send must cope with whatever it returns.
     */
    protected List<D> extractEvents(Intent intent) {
        return intent.getParcelableArrayListExtra("events");
    }

}
