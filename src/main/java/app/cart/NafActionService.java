package app.cart;

import com.mirodor.flagship.core.model.NAFAction;
import com.mirodor.flagship.core.model.NAFResponse;

import g.a.s;

/**
 * Runs a single NAFAction and produces an NAFResponse.
 */
public interface NafActionService {
  s<NAFResponse> performAction(NAFAction nAFAction);
}
