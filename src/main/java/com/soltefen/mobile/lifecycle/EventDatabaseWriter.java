/*
 * Forwards batches of recorded events to the dispatch service for storage and logs the outcome. It
 * is both the listener that receives the batch and the callback for that request, so a failed
 * write is only logged and the events are not retried.
 */
package com.soltefen.mobile.lifecycle;

import android.os.Parcelable;

import com.soltefen.mobile.config.DispatchService;
import com.soltefen.mobile.events.TouchRecorder;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.List;

public class EventDatabaseWriter implements TouchRecorder.RecordListener,DispatchService.ResultCallback {

    private static final Logger LOG = LogManager.getLogger(EventDatabaseWriter.class);

    private DispatchService configFetcher;

    public EventDatabaseWriter(DispatchService configFetcher) {
        this.configFetcher = configFetcher;
    }

    @Override
    public void onResponse(DispatchService.BundleReader reader) {
        // Only a false result is acted on, by logging it.
        boolean result = reader.getBoolean("result");
        if (!result) {
            LOG.log('e', "Writing events to database failed!!, those events are lost and won't be send to the server");
        }
    }

    @Override
    public void onItemsReady(List<? extends Parcelable> evtList) {
        // A null or empty batch is logged and never sent.
        if (evtList == null || evtList.size() == 0) {
            LOG.log('e', "State unexpected before saving data to DB. events to save are empty !!");
        } else {
            configFetcher.sendBatch(evtList, this);
        }
    }

    @Override
    public void onError(Throwable t) {
        LOG.log('e', "Writing events to database request could not start, error %s. " +
                        "Those events are lost and won't be send to the server",
                t.getMessage());
    }
}
