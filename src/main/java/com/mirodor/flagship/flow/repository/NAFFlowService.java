package com.mirodor.flagship.flow.repository;

import com.mirodor.flagship.core.model.NAFAction;
import com.mirodor.flagship.core.model.NAFResponse;

import io.reactivex.Single;

/**
 * Both methods share one signature: an action plus a response, yielding Single<NAFResponse>.
 */
public interface NAFFlowService {

    Single<NAFResponse> handleAction(NAFAction action, NAFResponse response);

    Single<NAFResponse> handleResponse(NAFAction action, NAFResponse response);

    /** The view models' name for handleResponse: any action type, answered from the cache or the endpoint. */
    default Single<NAFResponse> callAction(NAFAction action, NAFResponse response) {
        return handleResponse(action, response);
    }

    /** The view models' name for handleAction: an ENDPOINT action sent to the carrier API. */
    default Single<NAFResponse> callEndpoint(NAFAction action, NAFResponse response) {
        return handleAction(action, response);
    }

}
