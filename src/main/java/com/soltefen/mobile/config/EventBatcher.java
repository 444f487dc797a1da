/*
 * Turns a list of queued events into compressed, encrypted upload batches, one per distinct event
 * id, while setting raw events aside untouched. batchEvents sorts the events by id and walks them
 * in order, giving each id group fresh header, payload and gzip streams. When the id changes, or
 * the list ends, buildBatch closes the gzip stream, encrypts the compressed payload with the
 * DataProtector, and wraps it with the header bytes and the encrypted key into a Batch. The
 * returned BatchResult collects the batches and the raw events.
 */
package com.soltefen.mobile.config;

import android.text.TextUtils;

import com.soltefen.mobile.events.EventCategory;
import com.soltefen.mobile.event.parcel.QueueableEvent;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class EventBatcher {

    private static final Logger logger = LogManager.getLogger(EventBatcher.class);
    /**
     * Shared instance returned for null or empty input; every such call gets this same object.
     */
    private static final BatchResult emptyResult = new BatchResult();
    /**
     * Returned by buildBatch when the payload stream holds no bytes.
     */
    private static final Batch emptyBatch = new Batch();
    private static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Sorting by event id puts events of the same id next to each other, which is what lets
     * batchEvents cut a batch each time the id changes.
     */
    private static final Comparator<QueueableEvent> eventOrdering = new Comparator<QueueableEvent>() {
        @Override
        public final int compare(QueueableEvent e1, QueueableEvent e2) {
            return e1.eventId().compareTo(e2.eventId());
        }
    };

    private final DataProtector codec;

    public EventBatcher(DataProtector codec) {
        this.codec = codec;
    }

    /**
     * Closing zipper first flushes the gzip trailer into payloadBuffer, so the bytes read after it
     * form a complete gzip stream. Returns null, after logging, when an IOException is raised.
     */
    private Batch buildBatch(ByteArrayOutputStream headerBuffer, ByteArrayOutputStream payloadBuffer, GZIPOutputStream zipper, String sessionId, int count) {
        try {
            zipper.close();

            if (payloadBuffer.size() == 0)
                return emptyBatch;

            byte[] headerBytes = headerBuffer.size() > 0 ? headerBuffer.toByteArray() : EMPTY_BYTES;
            byte[] data = payloadBuffer.toByteArray();
            // Only the compressed payload is encrypted here; the header bytes go into the Batch as
            // written, though each content key inside them was already encrypted per event.
            byte[] payload = codec.encrypt(data);
            String key = codec.getEncryptedKey();
            return new Batch(headerBytes, payload, key, sessionId, count);

        } catch (IOException e) {
            logger.logWithThrowable('e', "failed generating batch count %d", e, count);
        }
        return null;
    }

    // Writes the value as four big-endian bytes.
    private static void writeInt(int value, OutputStream os) throws IOException {
        // Example: 258 is written as 0x00 0x00 0x01 0x02; negative values keep their
        // two's-complement bits.
        os.write(new byte[]{
                (byte) (value >>> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value
        });
    }

    /**
     * Closing a ByteArrayOutputStream does not clear its contents; any IOException is only
     * printed.
     */
    private static void closeStreams(ByteArrayOutputStream headers, ByteArrayOutputStream payload) {
        try {
            payload.close();
            headers.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Groups the specified <tt>events</tt> into compressed batches by event id;
     * raw events are collected separately.
     */
    public final BatchResult batchEvents(List<QueueableEvent> events) throws IOException {
        if (events == null || events.isEmpty()) {
            logger.log('d', "Events are empty, no batches are created");
            return emptyResult;
        }
        // Sorts the caller's list in place.
        Collections.sort(events, eventOrdering);
        // Seeds group tracking with the first event's id, so an event with that id does not
        // trigger a cut.
        String prevEventId = events.get(0).eventId();

        ByteArrayOutputStream headerStream = new ByteArrayOutputStream();
        ByteArrayOutputStream payloadStream = new ByteArrayOutputStream();
        GZIPOutputStream zipStream = new GZIPOutputStream(payloadStream);
        BatchResult result = new BatchResult();

        int eventCount = 0;

        for (QueueableEvent event : events) {

            try {
                // Raw events skip encoding entirely and are not counted toward any batch.
                if (event.isRaw()) {
                    result.events.add(event);
                    continue;
                }
                // Click-map events are encoded with the user-event code; every other kind keeps
                // its own code.
                int eventType = (event.kind() == EventCategory.clickMap) ? EventCategory.userEvent.code : event.kind().code;
                // An id change closes the current group: its batch is built only when it counted
                // at least one event, then new streams are opened and the counter is reset for the
                // new id.
                if (!prevEventId.equals(event.eventId())) {
                    if (eventCount > 0) {
                        Batch batch = buildBatch(headerStream, payloadStream, zipStream, prevEventId, eventCount);
                        if (null != batch)
                            result.batches.add(batch);
                    }
                    zipStream.close();
                    closeStreams(headerStream, payloadStream);
                    prevEventId = event.eventId();
                    headerStream = new ByteArrayOutputStream();
                    payloadStream = new ByteArrayOutputStream();
                    zipStream = new GZIPOutputStream(payloadStream);
                    eventCount = 0;
                }
                // The retry count is written as the hit id.
                int hitId = event.retryCount();

                byte[] contentKey = (event.contentKey() != null) ? event.contentKey().bytes : null;

                // Events with a content key add a header record: hit id, type, length-prefixed
                // uuid JSON and length-prefixed encrypted key, each length a four-byte int. The
                // hit id is incremented after the header write, so the payload record carries it
                // one higher; for example, retryCount 2 writes 2 in the header and 3 in the
                // payload.
                if (contentKey != null) {
                    final byte[] keyBuffer = codec.encrypt(contentKey);
                    final int length = keyBuffer.length;
                    writeInt(hitId, headerStream);
                    hitId++;
                    writeInt(eventType, headerStream);

                    // A null or empty thread name yields "{}"; otherwise a name such as t1 gives {
                    // "uuid":"t1"}.
                    String uuidStr = (TextUtils.isEmpty(event.threadName())) ? "{}" : String.format("{ \"uuid\":\"%s\"}", event.threadName());
                    byte[] uuidBytes = uuidStr.getBytes();
                    writeInt(uuidBytes.length, headerStream);
                    headerStream.write(uuidBytes);

                    writeInt(length, headerStream);
                    headerStream.write(keyBuffer);
                }

                byte[] sessionIdBuffer = event.sessionId().getBytes();
                int length = sessionIdBuffer.length;

                // Each counted event adds a payload record of hit id, type, session id length and
                // session id bytes to the compressed stream.
                writeInt(hitId, zipStream);
                writeInt(eventType, zipStream);
                writeInt(length, zipStream);
                zipStream.write(sessionIdBuffer);
                eventCount++;
            } catch (Exception e) {
                logger.logWithThrowable('e', "Exception when batching event %s", e, event);
            }

        }

        // Flushes the last group, whose id is still held in prevEventId.
        if (eventCount > 0) {
            final Batch batch = buildBatch(headerStream, payloadStream, zipStream, prevEventId, eventCount);
            result.batches.add(batch);
        }
        zipStream.close();
        closeStreams(headerStream, payloadStream);
        return result;
    }

    /**
     * Outcome of one batchEvents call; both collections are hash sets, and Batch does not override
     * equals, so batches are kept by identity.
     */
    public static final class BatchResult {
        public final Collection<Batch> batches;
        public final Collection<QueueableEvent> events;

        BatchResult() {
            this.batches = new HashSet<Batch>();
            this.events = new HashSet<QueueableEvent>();
        }

        public final int batchCount() {
            return batches.size();
        }
    }

    /**
     * One encrypted upload unit; sessionId carries the event id of its group, and count is the
     * number of events in it.
     */
    public static final class Batch {

        public final byte[] header;
        public final byte[] payload;
        public final String sessionId;
        public final String clientKey;
        public final int count;

        /**
         * Empty batch with no header or payload bytes, no key or id, and a count of zero.
         */
        Batch() {
            this(EMPTY_BYTES, EMPTY_BYTES, null, null, 0);
        }

        Batch(byte[] headers, byte[] payload, String clientKey, String sessionId, int count) {
            this.header = headers;
            this.payload = payload;
            this.sessionId = sessionId;
            this.clientKey = clientKey;
            this.count = count;
        }

    }

}
