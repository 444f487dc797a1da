/*
 * Keeps summary attributes of user-interface events in a TimedPayloadCache keyed by start time,
 * and attaches them to later Crash or PayLoad events. AppBackground, Tilt, Activity and Dialog
 * events are stored under crashReport, while View, Touch and Key events are stored under both
 * crashReport and rawCapture. A Crash event looks up crashReport, and a PayLoad event looks up
 * rawCapture. A match is wrapped as the event's EventAttributes. Every kind continues down the
 * chain.
 */
package com.soltefen.mobile.capture.overlay;

import com.soltefen.mobile.EventData.EventAttributes;
import com.soltefen.mobile.events.EventCategory;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.TimedPayloadCache;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.view.ViewInfo;

import java.util.HashMap;
import java.util.Map;

public final class ReportDispatchHandler extends EventProcessor {

    private final TimedPayloadCache reporter;

    public ReportDispatchHandler(TimedPayloadCache reporter) {
        this.reporter = reporter;
    }

    /**
     * The map always has action and applicationPage, and componentId and visualName only when they
     * are non-null; p.kind must be non-null because toString is called on it.
     */
    private static Map<String, Object> buildEventAttributes(EventInfo p) {
        Map<String,Object> eventData = new HashMap<>();
        eventData.put("action", p.kind.toString());
        eventData.put("applicationPage", p.parentId);
        ViewInfo sampler = p.sampler;
        if(sampler != null) {
            String componentId = sampler.id;
            if(componentId != null) {
                eventData.put("componentId", componentId);
            }

            String visualName = InputValueResolver.getInputValue(sampler);
            if(visualName != null) {
                eventData.put("visualName", visualName);
            }
        }

        return eventData;
    }

    @Override
    protected final int processEvent(EventInfo p,
                                     Kind sourceKind) {
        Map<String, Object> data;
        // Kinds not listed here are neither stored nor looked up.
        switch (sourceKind) {
            case AppBackground:
            case Tilt:
            case Activity:
            case Dialog:
                reporter.store(EventCategory.crashReport, buildEventAttributes(p), p.startTime);
                break;
            case View:
            case Touch:
            case Key:
                // Store info about the raw events.
                reporter.store(EventCategory.crashReport, buildEventAttributes(p), p.startTime);
                // Each store gets its own freshly built map, so the two cache entries never share
                // one mutable object.
                reporter.store(EventCategory.rawCapture, buildEventAttributes(p), p.startTime);
                break;
            case Crash:
                // When nothing is found, the event's existing category is left as it is.
                data = reporter.findPayload(EventCategory.crashReport, p.startTime);
                if(data != null) {
                    p.category = new EventAttributes(data);
                }
                break;
            case PayLoad:
                data = reporter.findPayload(EventCategory.rawCapture, p.startTime);
                if(data != null) {
                    p.category = new EventAttributes(data);
                }
                break;
        }
        return ProcessResult.CONTINUE;
    }
}
