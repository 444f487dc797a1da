package com.mirodor.flagship.flow.repository;

import com.mirodor.flagship.core.model.NAFAction;
import com.mirodor.flagship.core.model.NAFResponse;

import g.a.s;

/**
 * Both methods share one signature: an action plus a response, yielding s<NAFResponse>.
 */
public interface NAFFlowService {

    s<NAFResponse> handleAction(NAFAction action, NAFResponse response);

    s<NAFResponse> handleResponse(NAFAction action, NAFResponse response);

}
