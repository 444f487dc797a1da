/*
 * Declares an asynchronous call that emits one NAFResponse for each NAFAction.
 */
package app.cart;

import com.mirodor.flagship.core.model.NAFAction;
import com.mirodor.flagship.core.model.NAFResponse;

import io.reactivex.Single;

public interface NafActionService {
  Single<NAFResponse> performAction(NAFAction action);
}
