package com.quatador.mobile.shadowfax;

/**
 * RegistrationTask also calls onSuccess without any request when the cached hash still matches.
 */
public interface ResultCallback
{
    /**
     * Invoked by success in server side
     */
    void onSuccess();

    /**
     * Invoked by error in server side
     *
     * @param errorCode error code
     * @param e error message
     */
    void onError(int errorCode, String e);
}
