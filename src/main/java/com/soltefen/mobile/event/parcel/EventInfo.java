/*
 * Mutable record of one captured event, built by one of several constructors that each fix the
 * event kind or category and attach the objects that kind needs. Session and hybrid ids are final;
 * every other field is open and can be filled or rewritten later, for example by
 * EventSynchronizer, which reads flags and startTime and copies native timing and touch sources
 * into matched hybrid events. clearTransientRefs drops the view, dialog, thread and attribute
 * references while keeping the rest.
 */
package com.soltefen.mobile.event.parcel;

import android.app.Dialog;
import android.graphics.Point;
import android.view.View;

import com.soltefen.mobile.EventMeta;
import com.soltefen.mobile.EventStage;
import com.soltefen.mobile.eventjson.JsonConvertible;
import com.soltefen.mobile.UnloadListener;
import com.soltefen.mobile.events.EventCategory;
import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.events.HttpRecord;
import com.soltefen.mobile.events.TouchInfo;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view.ViewInfo;
import com.soltefen.mobile.webview.events.DomEvent;
import com.soltefen.mobile.webview.events.EncodedPayload;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

public class EventInfo {
    
    private static Logger logger = LogManager.getLogger(EventInfo.class);

    /**
     * Nulls the dialog, both views, the custom attributes and the thread so that a queued event no
     * longer keeps them reachable; the source class, touch sources and payload stay as they are.
     */
    public static void clearTransientRefs(EventInfo eventInfo) {
        eventInfo.dialog = null;
        eventInfo.targetView = null;
        eventInfo.view = null;
        eventInfo.customAttributes = null;
        eventInfo.thread = null;
    }

    /**
     * The down point is taken from the source's first point, so source must not be null.
     */
    public void setSource(TouchInfo source) {
        this.downPoint = source.getFirstPoint();
        this.coordinateSource = source;
    }

    public final String sessionId;
    public final String hybridId;
    
    /**
     * Bit field read by EventSynchronizer: bit 0 sends the event to the hybrid queue, and bits 1
     * and 2 set together mark a transient button that is held back for matching.
     */
    int flags;
    public int index = -1;
    /**
     * -1 means not yet set; EventSynchronizer warns about events whose startTime is still negative
     * and skips them as match candidates.
     */
    public long startTime = -1;
    public long createdAt;
    public Point position;
    public Point upPoint;
    public EventType kind;
    public String elementName;
    public Long timestamp;
    public UUID eventId;
    public EventStage stage;
    public JsonConvertible payload;
    public ViewInfo sampler;
    public Dialog dialog;
    public View targetView;
    public View view;
    public Class sourceClass;
        // tilt info
    public int tilt = -1;
    /**
     * Source of the event's coordinates; setSource keeps downPoint in step with it.
     */
    public TouchInfo coordinateSource;
    public TouchInfo previousSource;
    public Point downPoint;
    public Collection<SelectorRect> selectors;
    public ByteArrayKey contentKey;
    public boolean synced;
    public UnloadListener unloadListener;
    public Throwable error;

    /**
     * Defaults to userEvent; only the category-taking constructors replace it.
     */
    public EventCategory eventType = EventCategory.userEvent;
    public SequenceEvent context;
    public boolean suppressed;
    public EventMeta category;
    public Map<Thread, StackTraceElement[]> threadStacks;
    public Thread thread;

    // Custom event details
    public String customName;
    public Map<String, Object> customAttributes;
    
    public HttpRecord rawData;
    public Collection<String> tags;
    public DomEvent touchInfo;

    /**
     * Leaves both ids null and logs that it exists for unit tests only.
     */
    private EventInfo() {
        this.sessionId = null;
        this.hybridId = null;
        logger.log('i', "create empty EventInfo, for unit test only!!!!");
    }
    
    /**
     * Base that every public constructor reaches, which fills in the ids and logs the creation.
     */
    private EventInfo(String hybridId, String sessionId) {
        this.hybridId = hybridId;
        this.sessionId = sessionId;
        logger.log('i', "create EventInfo");
    }
    
    /**
     * Touch constructor: sets the kind, then derives downPoint from source through setSource.
     */
    public EventInfo(String hybridId, TouchInfo source, EventType kind, View view,
                     String currentSessionID) {
        this(hybridId, kind, currentSessionID);
        setSource(source);
        this.view = view;
    }

    /**
     * Alert constructor that keeps the dialog and its view.
     */
    public EventInfo(String hybridId, Dialog dialog, View view, String currentSessionID) {
        this(hybridId, EventType.Alert, currentSessionID);
        this.dialog = dialog;
        this.view = view;
    }

    /**
     * Page-unload constructor that keeps the class and the listener given for it.
     */
    public EventInfo(String hybridId, Class cls, String currentSessionID, UnloadListener unloadListener) {
        this(hybridId, EventType.PageUnload, currentSessionID);
        this.sourceClass = cls;
        this.unloadListener = unloadListener;
    }

    public EventInfo(String hybridId, Class cls, String currentSessionID, View view) {
        this(hybridId, EventType.Activity, currentSessionID);
        this.sourceClass = cls;
        this.view = view;
    }
    
    /**
     * Kind-only constructor that the typed constructors delegate to; eventType keeps its userEvent
     * default.
     */
    public EventInfo(String hybridId, EventType kind, String sessionId) {
        this(hybridId, sessionId);
        this.kind = kind;
    }
    
    public EventInfo(String hybridId, EventCategory eventType, String sessionId) {
        this(hybridId, sessionId);
        this.eventType = eventType;
    }
    
    /**
     * Custom event of category custom, with the given name and attribute map; clearTransientRefs
     * later nulls the map.
     */
    public EventInfo(String hybridId, String name, Map<String, Object> attributes, String sessionId) {
        this(hybridId, EventCategory.custom, sessionId);
        this.customName = name;
        this.customAttributes = attributes;
    }
    
    /**
     * Raw-capture event of category rawCapture that carries the HTTP record.
     */
    public EventInfo(String hybridId, HttpRecord data, String sessionId) {
        this(hybridId, EventCategory.rawCapture, sessionId);
        this.rawData = data;
    }
    
    /**
     * Builds a userEvent of kind Tap.
     */
    public EventInfo(String hybridId, EncodedPayload encodedPayload, String sessionId) {
        this(hybridId, EventCategory.userEvent, sessionId);
        this.kind = EventType.Tap;
    }

    /**
     * Touch constructor that also keeps the previous touch source, which EventSynchronizer copies
     * into a matched hybrid event.
     */
    public EventInfo(String hybridId, TouchInfo source, EventType kind, TouchInfo previous, View view, String currentSessionID) {
        this(hybridId, source, kind, view, currentSessionID);
        this.previousSource = previous;
    }
    
    /**
     * Tilt event: direction is stored in tilt, replacing its default of -1.
     */
    public EventInfo(String hybridId, int direction, String sessionId) {
        this(hybridId, sessionId);
        kind = EventType.Tilt;
        tilt = direction;
    }
}
