/*
 * Turns a failure from a flow call into either a NAFResponse or a GeneralError, using two static,
 * stateless methods.
 */
package app.cart;

import com.mirodor.flagship.core.model.GeneralError;
import com.mirodor.flagship.core.model.NAFResponse;
import com.mirodor.flagship.core.network.retrofit.WrappedHttpException;

public final class NafErrorMapper {
    
        
        /**
         * Returns the flow error response only when the throwable is a WrappedHttpException and
         * that response is non-null. Any other case yields a fresh empty NAFResponse, so this
         * method never returns null.
         */
        public static final NAFResponse toResponse(Throwable throwable) {

            NAFResponse errorResponse= null;
            if (throwable instanceof WrappedHttpException) {
                 errorResponse = ((WrappedHttpException) throwable).getFlowErrorResponse();
                if (errorResponse != null) {
                    return errorResponse;
                }
            }

            return  new NAFResponse();
        }
        
        public static final GeneralError toGeneralError(Throwable throwable) {

                NAFResponse errorResponse=null;
                if(throwable instanceof WrappedHttpException){
                 errorResponse =  ((WrappedHttpException) throwable).getFlowErrorResponse();
                }
                if (errorResponse != null) {
                    // Copies only the status display message and code; the other four constructor
                    // arguments stay null.
                    return new GeneralError(errorResponse.getStatus().getDisplayMessage(), errorResponse.getStatus().getCode(), null, null, null, null);
                }

            // Reached for a throwable that is not wrapped, or for a wrapped one that carries no
            // flow error response.
            return new GeneralError();
        }
    }
