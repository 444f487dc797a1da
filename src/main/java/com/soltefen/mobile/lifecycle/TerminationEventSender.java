/*
 * Handles pending events when the application terminates. execute submits this object to the
 * scheduler's Custom category, and run then chooses a path from the network state and the
 * configuration. With the connection down, all events go to the handler at key 3 if diskBackup is
 * on. With it up, either all events or only the last one go to the handler at key 0, and in the
 * second case the rest go to key 3. The pending list is shared with the caller and is changed in
 * that last case.
 */
package com.soltefen.mobile.lifecycle;

import android.content.Context;

import com.soltefen.mobile.Scheduler;
import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.RequestHandlerRegistry;
import com.soltefen.mobile.config.handler.RequestHandler;
import com.soltefen.mobile.event.parcel.QueueableEvent;
import com.soltefen.mobile.exceptions.SchedulerException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.NetworkProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the pending events when the application terminates, or stores them on disk
 * when no connection is available.
 */
public class TerminationEventSender implements Callback2, Runnable  {

    private static final Logger LOG = LogManager.getLogger(TerminationEventSender.class);
    /**
     * run treats the last element as the event to send on its own.
     */
    private final List<QueueableEvent> pendingEvents;

    private final RequestHandlerRegistry eventStore;
    private final Config2 settings;
    private final Scheduler scheduler;
    private final Context context;

    private boolean connectionChecked;

     public TerminationEventSender(Scheduler scheduler, Config2 settings, 
                                   RequestHandlerRegistry eventStore, List<QueueableEvent> pendingEvents,
                                   Context context) {
        this.scheduler = scheduler;
        this.settings = settings;
        this.eventStore = eventStore;
        this.pendingEvents = pendingEvents;
        // Starts true, so the connection is judged by the network state alone.
        connectionChecked = true;
        this.context = context;
     }

    @Override
    public final void execute() {
        try {
            // The work runs on the scheduler, not on the caller's thread. A scheduling failure is
            // logged and the events are not handled.
            scheduler.submit(this,Scheduler.Category.Custom);
        } catch (SchedulerException e) {
            LOG.logThrowable('e', "Could not schedule application termination flow due to exception", e);
        }
    }

    @Override // runnable
    public void run() {
        boolean connectionIsDown;

        NetworkProfile.ConnectionState connectionState = NetworkProfile.getConnectionState(context);

        // Unknown, which comes from missing permissions, is treated as connected, so sending is
        // still attempted.
        if (NetworkProfile.ConnectionState.Unknown == connectionState) {
            LOG.log('w', "Can't evaluate connection state due to lack of permissions, assuming connection is up.");
            connectionIsDown = false;
        } else {
            connectionIsDown = !connectionChecked || connectionState.equals(NetworkProfile.ConnectionState.NotConnected);
        }
        if (connectionIsDown) {
            LOG.log('w', "connection is unavailable, can't send events... ");
            // diskBackup defaults to true; when it is false, events are not saved on this path.
            if (settings.getBoolean("diskBackup", Boolean.TRUE)) {
                LOG.log('d', "saving events to disk (including crash event");
                eventStore.getHandler(3).send(pendingEvents);
            }
        } else if (settings.getSection("crashRecording").getBoolean(
                "reportAllEventsOnCrash", Boolean.FALSE)) {
            // reportAllEventsOnCrash in the crashRecording section defaults to false; when true,
            // the whole list is sent in one call.
            LOG.log('d', "sending all events before terminating application");
            eventStore.getHandler(0).send(pendingEvents);
        } else {
            LOG.log('d', "sending crash event only...");
            // only send the last event
            RequestHandler dbWriter = eventStore.getHandler(0);
            List<QueueableEvent> events = new ArrayList<>();
            // Removes the last event from the shared list, so the list now holds only the rest.
            // For example, five pending events mean one is sent and four are left for disk. The
            // list must not be empty here.
            events.add(pendingEvents.remove(pendingEvents.size() - 1));
            dbWriter.send(events);
            // The remainder is saved only when some events are left and diskBackup is on;
            // otherwise they are not sent.
            if (pendingEvents.size() > 0 && settings.getBoolean("diskBackup", Boolean.TRUE)) {
                LOG.log('d', "saving remaining of the events to disk");
                // persist remaining events to disk
                RequestHandler diskWriter = eventStore.getHandler(3);
                diskWriter.send(pendingEvents);
            }
        }
    }

}
