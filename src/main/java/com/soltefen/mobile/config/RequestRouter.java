package com.soltefen.mobile.config;

import android.content.Context;
import android.content.Intent;

import com.soltefen.mobile.service.dispatch.BaseEventTask;
import com.soltefen.mobile.service.dispatch.BatchSender;
import com.soltefen.mobile.service.dispatch.DatabaseStore;
import com.soltefen.mobile.service.dispatch.EncryptedUploader;
import com.soltefen.mobile.service.dispatch.EventSender;
import com.soltefen.mobile.service.dispatch.IntentHandler;
import com.soltefen.mobile.service.dispatch.SendResult;
import com.soltefen.mobile.service.dispatch.SessionSender;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Selects an {@link IntentHandler} based on the request type of the supplied {@link Intent}.
 */
public class RequestRouter implements RequestHandlerRegistry {

    private static final Logger LOG = LogManager.getLogger(RequestRouter.class);

    private final Map<Integer, IntentHandler> handlers;

    private RequestRouter(Map<Integer, IntentHandler> handlers) {
        this.handlers = handlers;
    }

    /**
     * Factory method.
     *
     * @param secure               passed to the configuration fetch handler
     * @param context
     * @param reportTransport      - used by the handlers to upload
     * @param dataProtector        - used by the batch handler
     * @return a new instance.
     */
    public static RequestRouter create(boolean secure, Context context, ReportTransport reportTransport, AppConfig.DataProtector dataProtector) {
        // Keys are the request types ServiceClient writes into the Request extra; type 4 has no
        // handler.
        Map<Integer, IntentHandler> handlers = new HashMap<>();
        LOG.log('d', "populate request handlers map");
        handlers.put(2, new EncryptedUploader(secure, reportTransport));
        handlers.put(0, new EventSender<>(context, reportTransport));
        handlers.put(5, new BatchSender(context, reportTransport, new EventBatcher(dataProtector)));
        handlers.put(3, new DatabaseStore(context));
        handlers.put(1, new SessionSender(context, reportTransport));
        return new RequestRouter(handlers);
    }


    /**
     * Obtains the request type associated with <code>intent</code> instance.
     *
     * @param intent container of parameters used to identify the request type.
     * @return the identified request type.
     */
    public static int getRequestType(Intent intent) {
        // A missing extra yields -1, which has no handler.
        try {
            return intent.getIntExtra("Request", -1);
        } catch (ArrayIndexOutOfBoundsException e) {
            LOG.log('e', "Array out of bound exception when trying to extract service request action");
            throw new NullPointerException("Work request null");
        }
    }

    @Override
    public BaseEventTask getHandler(int actionType) {
        IntentHandler handler = handlers.get(actionType);
        // Returns null both for unknown types and for handlers that are not a BaseEventTask.
        return handler instanceof BaseEventTask ? (BaseEventTask) handler : null;
    }

    @Override
    public SendResult handle(Intent intent) {
        int actionType = getRequestType(intent);
        IntentHandler handler = handlers.get(actionType);
        if (handler != null) {
            return handler.handle(intent);
        }
        LOG.log('w', "No handler for request handler %s", actionType);
        // Unknown types answer with a failed SendResult instead of throwing.
        return new SendResult(false);
    }
}
