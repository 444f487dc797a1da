/*
 * Intent handler that can also return the handler for a request type as a BaseEventTask.
 */
package com.soltefen.mobile.config;

import com.soltefen.mobile.service.dispatch.BaseEventTask;
import com.soltefen.mobile.service.dispatch.IntentHandler;

/**
 * Provides request handling capabilities.
 */

public interface RequestHandlerRegistry extends IntentHandler {

    BaseEventTask getHandler(int requestType);
}
