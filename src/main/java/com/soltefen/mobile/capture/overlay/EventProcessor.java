/*
 * Base of a singly linked chain of event processors. handle times the subclass's processEvent and
 * logs the result. It then either throws to abort the event or forwards it to the handler set
 * through setNext. Subclasses implement only processEvent and return a ProcessResult code.
 */
package com.soltefen.mobile.capture.overlay;

import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.exceptions.AbortEventException;
import com.soltefen.mobile.exceptions.ProcessingException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.viewstack.ElementFinder;

public abstract class EventProcessor implements Handler2 {
    private static final Logger LOG = LogManager.getLogger(EventProcessor.class);
    private Handler2 next;
    boolean debugSeparators;
    protected ElementFinder services;

    protected EventProcessor() {
    }

    protected EventProcessor(ElementFinder elementFinder) {
        services = elementFinder;
    }

    @Override
    final public Handler2 getNext() {
        return next;
    }

    @Override
    final public void handle(Kind kind, EventInfo eventInfo) throws ProcessingException {
        long timeStart = System.currentTimeMillis();
        int processingResult = processEvent(eventInfo, kind);
        boolean isLogEnabled = LOG.isEnabled();
        if (debugSeparators && isLogEnabled) {
            LOG.log('d', "==================================================================");
        }
        if (isLogEnabled) {
            LOG.log('d', "Processor %s processing time took %d", this.toString(), System.currentTimeMillis() - timeStart);
        }
        // Throwing here means no later processor sees the event. The message names this processor
        // through its toString.
        if (processingResult == ProcessResult.ABORT) {
            throw new AbortEventException(String.format("Event aborted at processor %s", this));
        }
        // The last processor in the chain has no next and just returns.
        if (null != next) {
            next.handle(kind, eventInfo);
        }
    }

    @Override
    final public void setNext(Handler2 next) {
        this.next = next;
    }

    // Use ProcessResult integers
    protected abstract int processEvent(EventInfo eventInfo, Kind kind) throws ProcessingException;

    /**
     * Integer codes returned by processEvent. Any value other than ABORT lets the event continue
     * to the next handler.
     */
    public static final class ProcessResult {
        public static final int ABORT = 1;
        public static final int CONTINUE = 2;

        protected ProcessResult() {
        }
    }
}
