/*
 * Declares storage of message strings keyed by ImeiErrorType, plus a getKey accessor.
 */
package com.mirodor.flagship.core.messages;

import com.mirodor.flagship.core.messages.model.ImeiErrorType;

public interface LostDeviceMessageSource {

    String getKey();
    void saveMessage(ImeiErrorType type, String message);
    String getMessage(ImeiErrorType imeiErrorType);
}
