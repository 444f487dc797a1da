package com.soltefen.mobile.webview.events;

import android.view.View;

import com.soltefen.mobile.device.DeviceIdProvider;
import com.soltefen.mobile.events.EventBus;
import com.soltefen.mobile.events.EventDescriptor;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

/**
 * Turns serialized DOM events into WebViewEvent dispatches on the event bus.
 */
public class DomEventDispatcher {

    public final EventBus eventSink;

    public static final Logger logger = LogManager.getLogger(DomEventDispatcher.class);

    public DomEventDispatcher(DomEventParser parser, EventBus eventSink, DeviceIdProvider provider) {
        this.eventSink = eventSink;
    }

    /**
     * Parses the serialized DOM event and dispatches it as a web view event.
     *
     * @param webView - the webView which processed the events
     * @param event - serialized JSON of the event received from DOM
     */
    public final void onEvent(final String event, final View webView) {
        // A null view drops the event silently. An event that cannot be parsed is logged and
        // dropped.
        if (null != webView) {
            DomEvent e = DomEventParser.parse(event);
            if (e == null) {
                logger.log('w', "could not parse event %s to object", event);
                return;
            }
            logger.log('d', "onEvent [webview : %d; event : %s", webView.hashCode(), e);
            EventDescriptor eventDescriptor = new EventDescriptor(webView);
            // The parsed DomEvent travels under the attribute key "dom".
            eventDescriptor.setAttribute("dom", e);
            eventSink.dispatch(EventBus.EventKind.WebViewEvent, eventDescriptor);
        }
    }
}
