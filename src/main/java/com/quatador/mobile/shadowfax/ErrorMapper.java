/*
 * Turns a NetworkException2 into a FailureEvent that carries an SDK error code, an error message,
 * an event name and analytics params. The response codes 1 to 4 it tests are the ones
 * NetworkClient.execute and postJson raise for transport failures (1 general I/O, 2 no network, 3
 * TLS handshake, 4 timeout); the other codes are HTTP statuses. A 400 whose parsed error code is
 * 400001 also clears the stored registration id for the app URI, so it is the only branch with a
 * side effect outside the event.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.Map;

class ErrorMapper {

    static FailureEvent buildErrorInfo(@NonNull String defaultEvent, @NonNull String specialErrorEvent,
                                @NonNull Map<String, String> eventParams, @NonNull NetworkException2 exception,
                                       @NonNull Context context, @NonNull Uri appUri) {
        // The caller's map is stored by reference, so every put below also changes the map the
        // caller passed in.
        FailureEvent failureEvent = new FailureEvent();
        failureEvent.params = eventParams;
        failureEvent.eventName = defaultEvent;
        eventParams.put("s_e_msg", exception.getMessage());

        // Transport-level failures, including the 408 and 504 responses that NetworkClient
        // rewrites to code 4, all become errorCode 1 and are the only case reported under
        // specialErrorEvent.
        if (exception.getResponseCode() == 1 ||
                exception.getResponseCode() == 2 ||
                exception.getResponseCode() == 3 ||
                exception.getResponseCode() == 4) {
            failureEvent.errorCode = 1;
            failureEvent.errorMessage = exception.getMessage();
            failureEvent.eventName = specialErrorEvent;
            failureEvent.params.put("s_e_code", String.valueOf(1));
        } else if (exception.getResponseCode() == 400) {
            // For a 400 from NetworkClient.execute the exception message is the response body, so
            // the server's own error code is parsed from that body.
            if (ShadowfaxUtils.parseErrorCode(exception.getMessage()) == 400001) {
                PreferenceStore.clearRegistrationId(context, appUri);
                failureEvent.errorCode = 8;
                failureEvent.params.put("s_e_code", String.valueOf(8));
            } else {
                failureEvent.errorCode = 3;
                failureEvent.params.put("s_e_code", String.valueOf(3));
            }
            failureEvent.errorMessage = exception.getMessage();
        } else if (exception.getResponseCode() == 403) {
            if (ShadowfaxUtils.parseErrorCode(exception.getMessage()) == 403001) {
                failureEvent.errorCode = 9;
                failureEvent.errorMessage = exception.getMessage();
                failureEvent.params.put("s_e_code", String.valueOf(9));
            } else if (ShadowfaxUtils.parseErrorCode(exception.getMessage()) == 403002) {
                failureEvent.errorCode = 10;
                failureEvent.errorMessage = exception.getMessage();
                failureEvent.params.put("s_e_code", String.valueOf(10));
            } else {
                failureEvent.errorCode = 6;
                // Example: a 403 with an unrecognised body and message "m" gives "m code: 403,
                // message:<body>".
                failureEvent.errorMessage = String.format(Locale.US, "%s code: %d, message:%s", exception.getMessage(),
                        exception.getResponseCode(), exception.getResponseBody());
                failureEvent.params.put("s_e_code", String.valueOf(6));
            }
        } else if (exception.getResponseCode() >= 500 && exception.getResponseCode() < 600) {
            failureEvent.errorCode = 2;
            failureEvent.errorMessage = String.format(Locale.US, "%s code: %d, message:%s", exception.getMessage(),
                    exception.getResponseCode(), exception.getResponseBody());
            failureEvent.params.put("s_e_code", String.valueOf(2));
        } else {
            failureEvent.errorCode = 6;
            failureEvent.errorMessage = String.format(Locale.US, "%s code: %d, message:%s", exception.getMessage(),
                    exception.getResponseCode(), exception.getResponseBody());
            failureEvent.params.put("s_e_msg", exception.getResponseBody());
            failureEvent.params.put("s_e_code", String.valueOf(6));
        }
        return failureEvent;
    }
}
