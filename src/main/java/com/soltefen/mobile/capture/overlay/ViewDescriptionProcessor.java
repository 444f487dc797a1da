/*
 * Attaches a ViewDescription to each event as its payload. It first uses the description built by
 * UserEventHandler; for touch events without one it builds a generic "View" description from the
 * touch's action name and first point. When no description results, the event is aborted.
 */
package com.soltefen.mobile.capture.overlay;

import com.soltefen.mobile.EventData.ViewDescription;
import com.soltefen.mobile.events.TouchInfo;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

public class ViewDescriptionProcessor extends UserEventHandler {

    private static Logger LOG = LogManager.getLogger(ViewDescriptionProcessor.class);

    @Override
    protected final int processEvent(EventInfo event, Kind cause) {
        ViewDescription desc = buildEventDescription(cause,event);
        // Only Touch gets the fallback, so other kinds with no description abort below.
        if(desc == null && Kind.Touch == cause) {
            TouchInfo touch = event.coordinateSource;
            ViewDescription.Builder builder = ViewDescription.create(event.kind, event.parentId);
            builder.setActionName(touch.getActionName());
            builder.setFirstPoint(touch.getFirstPoint());
            builder.setType("View");
            desc = builder.build();
        }

        if(desc == null) {
            LOG.log('w',"Could not build a ViewDescription for "+event.sampler);
            return ProcessResult.ABORT;
        }

        if(LOG.isEnabled()) {
            LOG.log('i',"user Event %s",desc);
        }

        event.payload = desc;
        return ProcessResult.CONTINUE;
    }


}
