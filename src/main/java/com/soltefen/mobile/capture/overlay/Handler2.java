/*
 * A link in a singly linked chain of handlers, each handling an event of a given kind and knowing
 * its successor.
 */
package com.soltefen.mobile.capture.overlay;

import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.exceptions.ProcessingException;

public interface Handler2 {

    void setNext(Handler2 handler2);
    Handler2 getNext();
    void handle(Kind k, EventInfo e) throws ProcessingException;
}
