/*
 * Plain holder built by ErrorMapper.buildErrorInfo; RegistrationTask reads every field for failure
 * timing and onError.
 */
package com.quatador.mobile.shadowfax;

import java.util.Map;

public class FailureEvent
{
    String eventName;
    int errorCode;
    String errorMessage;
    Map<String, String> params;
}
