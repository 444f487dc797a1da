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

}
