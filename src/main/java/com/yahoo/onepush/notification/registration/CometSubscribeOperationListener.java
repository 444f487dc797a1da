/*
 * Turns a comet subscribe result into a register completion callback. Both paths build a
 * RegisterOperationContext from the registration's credential and notification type and post the
 * callback to the main thread. Success passes the registration and ERR_OK, and failure passes null
 * with ERR_REGISTER_FAILURE. With a null listener both paths do nothing.
 */
package com.yahoo.onepush.notification.registration;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.Utility;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;

public class CometSubscribeOperationListener implements CometService.OperationListener {
    private IRegisterOperationListener mRegisterListener;
    private Registration mRegistration;

    public CometSubscribeOperationListener(IRegisterOperationListener listener, Registration registration) {
        mRegisterListener = listener;
        mRegistration = registration;
    }

    @Override
    public void onFailure(CometException cause) {
        if (mRegisterListener != null) {
            // The context is built on the calling thread, so it captures the credential current at
            // failure time.
            final RegisterOperationContext failure = new RegisterOperationContext(OperationError.ERR_REGISTER_FAILURE, mRegistration.getUserCredential(),
                    mRegistration.getNotificationType());
            Utility.invokeTaskInMainThread(new Runnable() {
                @Override
                public void run() {
                    mRegisterListener.onComplete(failure, null);
                }
            });
        }
    }

    @Override
    public void onSuccess() {
        if (mRegisterListener != null) {
            final RegisterOperationContext success = new RegisterOperationContext(OperationError.ERR_OK, mRegistration.getUserCredential(),
                    mRegistration.getNotificationType());
            Utility.invokeTaskInMainThread(new Runnable() {
                @Override
                public void run() {
                    mRegisterListener.onComplete(success, mRegistration);
                }
            });
        }
    }
}
