package com.soltefen.mobile.events;

import com.soltefen.mobile.TaskScheduler;
import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Reports payload of url connections according to the relevant configuration
 */
public class PayloadReporter extends PayloadFilter {

    private static final Logger log2 = LogManager.getLogger(PayloadReporter.class);

    /**
     * Receives one PayLoad event per reported exchange.
     */
    private final EventBus owner;

    private final TaskScheduler scheduler;



    public PayloadReporter(EventBus manager, Config2 config, TaskScheduler scheduler) {
        super(config);
        this.owner = manager;
        this.scheduler = scheduler;
    }


    /**
     * Dispatch request callback
     * @param sink     to notify
     * @param status to dispatch
     */
    private static void dispatchStatus(ResponseSink sink, int status) {
        // Sink failures are logged and swallowed, so they never propagate out of the scheduled
        // task or the scheduling caller.
        try {
            sink.onStatus(status);
        } catch (Exception e) {
            log2.logWithThrowable('e', "Failed handling payload event", e);
        }
    }

    /**
     * wraps external (original) stream with capturing capabilities
     *
     * @param stream to wrap
     * @param sink   to notify
     * @return capturing wrapper
     */
    final CapturingInputStream wrapInput(InputStream stream, ResponseSink sink) {
        if (stream == null) {
            return null;
        }
        CapturingInputStream cais = new CapturingInputStream(stream, maxPayloadSize);
        // The connection is registered as the sink, so it is told once the stream hits end of data
        // or is closed.
        cais.sinks.add(sink);
        return cais;
    }

    /**
     * wraps output stream for capture
     *
     * @param stream original
     * @return wrapped stream
     */
    final CapturingOutputStream wrapOutput(OutputStream stream) {
        if (stream == null) {
            return null;
        }
        // Each call makes a new capturing stream. Only the instance the connection last stored
        // ends up in the report.
        return new CapturingOutputStream(stream, maxPayloadSize);
    }

    /**
     * reports payload through <code>EventBus</code>
     *
     * @param exchange     to report
     * @param responseBody response
     * @param length       number of response bytes read
     * @param truncated    reply message was truncated
     * @param statusCode   response status code
     * @throws IOException
     */
    final void report(HttpExchange exchange, byte[] responseBody, long length, boolean truncated, int statusCode) throws IOException {
        CapturingOutputStream out = exchange.capturedOutput();
        // Without a captured request stream, the request snapshot carries a null body, length 0
        // and not truncated.
        byte[] data = null;
        boolean reqTruncated = false;
        long requestLength = 0l;
        if (null != out) {
            data = out.buffer.toByteArray();
            requestLength = out.bytesWritten;
            reqTruncated = out.limitReached;
        }
        // The filter runs after the request data is gathered, so the request body's presence
        // decides whether its content type is checked.
        if (isFiltered(exchange, responseBody, data)) {
            return;
        }
        EventDescriptor dispatcher = new EventDescriptor("rawCapture");
        // The request snapshot always carries status 0. The real response code goes into
        // HttpRecord.
        MessageSnapshot msgRequest = new MessageSnapshot(exchange.requestHeaders(), data, requestLength, reqTruncated, 0);
        MessageSnapshot msgReply = new MessageSnapshot(exchange.responseHeaders(), responseBody, length, truncated, statusCode);
        // Example: requestTime 1000 and completionTime 1250 give a duration of 250 ms.
        long duration = exchange.completionTime() - exchange.requestTime();
        HttpRecord httpRecord = new HttpRecord(
                exchange.url().toExternalForm(),
                exchange.getRequestMethod(),
                exchange.responseCode(),
                msgRequest,
                msgReply,
                duration,
                exchange.requestTime()
        );
        dispatcher.setAttribute("rawhttp", httpRecord);
        owner.dispatch(EventBus.EventType.PayLoad, dispatcher);
    }

    /**
     * Schedules a payload task through <code>TaskScheduler</code>
     *
     * @param sink         to notify
     */
    final void schedulePayload(final ResponseSink sink) {
        try {
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    // Status 1 comes from the task once it runs. Status 2 is sent immediately when
                    // scheduling itself throws, so the sink is still notified.
                    dispatchStatus(sink, 1);
                }
            }, TaskScheduler.TaskType.Payload, TimeUnit.SECONDS);
        } catch (Exception e) {
            log2.logWithThrowable('e', "Failed scheduling payload event", e);
            dispatchStatus(sink, 2);
        }
    }
}
