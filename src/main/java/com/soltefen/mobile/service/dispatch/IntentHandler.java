/*
 * Contract for a handler that turns one intent into a SendResult.
 */
package com.soltefen.mobile.service.dispatch;

import android.content.Intent;

public interface IntentHandler {
    SendResult handle(Intent intent);
}
