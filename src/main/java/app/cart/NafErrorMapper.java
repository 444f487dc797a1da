package app.cart;

import com.mirodor.flagship.core.model.GeneralError;
import com.mirodor.flagship.core.model.NAFResponse;
import com.mirodor.flagship.core.network.retrofit.WrappedHttpException;

public final class NafErrorMapper {
    
        
        /**
         * Never returns null. Anything other than a WrappedHttpException carrying a flow error
         * response, including a null throwable, yields a fresh empty NAFResponse.
         */
        public static final NAFResponse toResponse(Throwable $this$toResponse) {

            NAFResponse r= null;
            if ($this$toResponse instanceof WrappedHttpException) {
                 r = ((WrappedHttpException) $this$toResponse).getFlowErrorResponse2();
                if (r != null) {
                    return r;
                }
            }

            return  new NAFResponse();
        }
        
        /**
         * Uses the flow error's status message and code when a flow error response is present.
         * Otherwise, and for a null throwable, it returns an error whose field arguments are all
         * null.
         */
        public static final GeneralError toGeneralError(Throwable $this$toGeneralError) {

                NAFResponse r=null;
                if($this$toGeneralError instanceof WrappedHttpException){
                 r =  ((WrappedHttpException) $this$toGeneralError).getFlowErrorResponse2();
                }
                if (r != null) {
                    return new GeneralError(r.getStatus().getDisplayMessage(), r.getStatus().getCode(), null, null, null, null);
                }

            return new GeneralError();
        }
    }
