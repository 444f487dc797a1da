package com.soltefen.mobile.events;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes one event on the EventBus; each constructor sets the name matching the kind of event.
 */
public final class EventDescriptor {

    static {
        new EventDescriptor("NULLABLE");
    }

    /**
     * The type of the event.
     */
    public EventBus.EventType source;

    /**
     * The dialog of a dialog event.
     */
    public Dialog dialog;

    /**
     * The view of the {@link #dialog} of a dialog event.
     */
    public View dialogView;

    /**
     * The view of a view event.
     */
    public View view;

    /**
     * The page class of a page unload event.
     */
    public Class pageClass;

    /**
     * The name of the event.
     */
    public String name;

    /**
     * Additional info attached to the event.
     */
    public Map<String,Object> attributes;

    public EventDescriptor(View view) {
        // The view, page and dialog constructors set a fixed name but leave source unset.
        this("View");
        this.view = view;
    }

    public EventDescriptor(Class pageClass) {
        this("PageUnload");
        this.pageClass = pageClass;
    }

    public EventDescriptor(Dialog dialog, View view) {
        this("Dialog");
        this.dialog = dialog;
        this.dialogView = view;
    }

    public EventDescriptor(String name) {
        this(name, new HashMap<>());
    }

    /**
     * The given map is used directly, so a null map makes getAttribute and setAttribute throw
     * NullPointerException.
     */
    public EventDescriptor(String name, Map<String,Object> attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    public final Object getAttribute(String attribute){
        return attributes.get(attribute);
    }

    public final void setAttribute(String attribute, Object value){
        attributes.put(attribute, value);
    }

}
