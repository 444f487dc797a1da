/*
 * Sends queued events in two stages. First, EventBatcher splits the list into loose events and
 * batches. The loose events are sent one by one through the inherited sendEvents. Then each batch
 * goes to the transport as up to two messages: a header with message type 1, then a payload with
 * type 0. The first failure stops the send and is returned.
 */
package com.soltefen.mobile.service.dispatch;

import android.content.Context;

import com.soltefen.mobile.event.parcel.QueueableEvent;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.config.EventBatcher;
import com.soltefen.mobile.config.ReportTransport;

import java.util.List;

public class BatchSender extends EventSender<QueueableEvent> {

    private static final Logger logger = LogManager.getLogger(BatchSender.class);
    private final EventBatcher batcher;

    public BatchSender(Context context, ReportTransport transport, EventBatcher batcher) {
        super(context, transport);
        this.batcher = batcher;
    }

    @Override
    public final SendResult send(List<QueueableEvent> eventList) {
        // An empty list succeeds at once with the shared SUCCESS instance, whose completedEvents
        // is 0.
        if (eventList.isEmpty()) {
            return SendResult.SUCCESS;
        }
        EventBatcher.BatchResult batchResult;
        try {
            // A batching failure is logged with the event list only, and the exception itself is
            // dropped.
            batchResult = batcher.batchEvents(eventList);
        } catch (Exception x) {
            logger.log('e', "Failed parsing batch of events %s", eventList);
            return SendResult.FAILURE;
        }
        // Loose events go out before any batch, and a failure here returns the partial count
        // without sending any batch.
        if (!batchResult.events.isEmpty()) {
            final SendResult messageResult = sendEvents(batchResult.events);
            if (!messageResult.success) {
                return messageResult;
            }
        }
        SendResult result = null;
        for ( EventBatcher.Batch batch : batchResult.batches) {
            // A batch with an empty payload is skipped whole, header included, so the payload
            // check below is true for every batch that gets this far.
            if(batch.payload.length == 0) {
                logger.log('i', "ignoring empty batch");
                continue;
            }
            final byte[] header = batch.header;
            // The header is optional, and a batch with an empty header sends only its payload.
            if(header.length > 0) {
                // message type 1: snapshot
                final boolean headerSent = transport.sendBatch(header, batch.clientKey, batch.count, batch.sessionId, 1);
                if (!headerSent) {
                    logger.log('e', "Failed sending snapshot of batch %d out of %d batches", 0, batchResult.batchCount());
                    result = SendResult.FAILURE;
                    break;
                }
            }
            final byte[] payload = batch.payload;
            if(payload.length > 0) {
                // message type 0: metadata
                final boolean batchSent = transport.sendBatch(payload, batch.clientKey, batch.count, batch.sessionId, 0);
                if (!batchSent) {
                    logger.log('e', "Failed sending metadata of batch %d out of %d batches", 0, batchResult.batchCount());
                    result = SendResult.FAILURE;
                    break;
                }
            }
        }
        // result is only ever null or FAILURE, so success means every batch that was not skipped
        // was sent; it carries no event count.
        return result != null ? result : SendResult.SUCCESS;
    }
}
