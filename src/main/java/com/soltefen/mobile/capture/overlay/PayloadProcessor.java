/*
 * Filters the HTTP record of payload events and wraps the result in a CapturedPayload limited to a
 * configured size. processEvent passes any other trigger through and aborts when the record or its
 * response is missing. It then looks up the masking rule for the URL and applies its request and
 * response actions in order: dropping the body, masking fields through FieldValueMasker, or
 * leaving the message as it is. After that it strips excluded headers from both messages. onConfig
 * replaces the size limit, the excluded header set and the per-URL rules; processEvent reads them
 * on each call.
 */
package com.soltefen.mobile.capture.overlay;

import com.soltefen.mobile.Models.CapturedPayload;
import com.soltefen.mobile.MaskingRule;
import com.soltefen.mobile.MaskingAction;
import com.soltefen.mobile.config.ConfigListener;
import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.events.HttpRecord;
import com.soltefen.mobile.events.MessageSnapshot;
import com.soltefen.mobile.events.UrlFilter;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class PayloadProcessor extends EventProcessor implements ConfigListener {

    private static final Logger LOG = LogManager.getLogger(PayloadProcessor.class);
    /**
     * Used until onConfig supplies "maxPayLoadSize".
     */
    private int maxPayloadSize = 4096;
    /**
     * Header names are matched with an exact contains check against this set.
     */
    private Collection<String> headersToExclude = Collections.emptySet();
    // the exclude/mask rules per url
    private UrlFilter payloadMatcher = new UrlFilter();
    private final FieldValueMasker recorder;

    public PayloadProcessor(FieldValueMasker recorder) {
        this.recorder = recorder;
    }

    /**
     * Action 1 returns a new snapshot that keeps the headers, truncated flag and status code but
     * has no body and a length of 0. Action 2 masks fields of the given snapshot and then falls
     * through to return that same object. Any other action returns the message unchanged.
     */
    private MessageSnapshot applyRule(MessageSnapshot message, MaskingAction rule) {
        MessageSnapshot ret;
        switch (rule.action) {
            case 1: // drop body
                ret = new MessageSnapshot(message.headers,
                        null, // body
                        0L,
                        message.truncated,
                        message.statusCode);
                break;
            case 2: // mask
                recorder.maskSensitiveFields(message, rule);
                // fallthrough
            default:
                ret = message;
        }
        return ret;
    }

    /**
     * Rules run in their stored order and the loop stops once the body is gone; for [drop, mask]
     * the mask rule never runs. A null message or an empty rule list comes back unchanged.
     */
    private MessageSnapshot applyRules(MessageSnapshot message, Collection<MaskingAction> rules) {
        if (message != null && !rules.isEmpty()) {
            for (MaskingAction rule : rules) {
                message = applyRule(message, rule);
                if (message == null || message.body == null) {
                    break;
                }
            }
        }
        return message;
    }

    private void removeExcludedHeaders(MessageSnapshot message) {
        if (message != null && message.headers != null) {
            if (!message.headers.isEmpty()) {
                // Removing through the iterator lets entries be deleted while iterating; null
                // header names are always removed.
                Iterator<String> headerItr = message.headers.keySet().iterator();
                while (headerItr.hasNext()) {
                    String header = headerItr.next();
                    if (header == null ||
                            headersToExclude.contains(header)) {
                        headerItr.remove();
                        LOG.log('d', "Excluded header %s from request", header);
                    }
                }
            }
        }
    }

    @Override
    protected final int processEvent(final EventInfo event, Kind cause) {
        // Other trigger kinds are left for later processors untouched.
        if (Kind.PayLoad != cause) {
            return ProcessResult.CONTINUE;
        }

        HttpRecord record = event.rawData;
        // A response is required, but the request may be null, since applyRules and
        // removeExcludedHeaders both accept null.
        if (record == null || record.response == null) {
            LOG.log('w', "unexpected state pay load data is null for pay load event");
            return ProcessResult.ABORT;
        }

        // A null rule means no URL pattern matched, so the record keeps its original messages.
        MaskingRule rules = payloadMatcher.findMask(record.url);
        if (rules != null) {
            MessageSnapshot request = applyRules(record.request, rules.requestRules);
            MessageSnapshot response = applyRules(record.response, rules.responseRules);

            // A new HttpRecord carries the filtered messages and copies the URL, method, response
            // code, duration and start time from the old one.
            record = new HttpRecord(record.url, 
                                    record.method, 
                                    record.responseCode, 
                                    request, 
                                    response, 
                                    record.durationMillis,
                                    record.startTime);
        }
        
        // remove excluded headers
        removeExcludedHeaders(record.request);
        // Header stripping runs on whichever snapshots the final record holds, whether or not
        // masking rules replaced them.
        removeExcludedHeaders(record.response);

        // create a raw CapturedPayload with the filtered http record.
        event.payload = new CapturedPayload(record, this.maxPayloadSize);

        return ProcessResult.CONTINUE;

    }

    @Override
    public final void onConfig(Config2 config) {
        Config2 rawCaptureCfg = config.getSection("rawCapture");
        maxPayloadSize = rawCaptureCfg.get("maxPayLoadSize", 4096);
        headersToExclude = rawCaptureCfg.getStringSet("headersToExclude", Collections.<String>emptySet());
        // The URL rules are configured from the whole config, not from the "rawCapture" section.
        payloadMatcher.configUrlFilter(config);

    }

    /**
     * Specifies The config relevant for the PayloadProcessor.
     */
    @Override
    public final Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }
}
