package com.yahoo.onepush.notification;

/**
 * All Operation context will extend this base class
 * - OperationError error code will indicate the status
 */
public abstract class OperationContext {

    /**
     * The error code is mutable so a context can change status after construction, as register
     * does.
     */
    private OperationError mOperationError;

    public OperationContext(OperationError error)
    {
        mOperationError = error;
    }

    public OperationError getErrorCode()
    {
        return mOperationError;
    }

    public void setErrorCode(OperationError error) { mOperationError = error; }

    @Override
    public String toString() {
        // Prints only the error code, not any subclass fields.
        return "error code: " + mOperationError.toString();
    }
}
