package com.mirodor.flagship.core.messages;

/**
 * Holds the lost-device message resource as a fixed JSON string.
 */
public final class LostDeviceMessage {

    // The JSON contents of the message resource
    private static final String messageJson = "{\n" +
        "\"device_lost_stolen\": \"You can contact our Care team for more info.\\nOr, maybe it’s time for a new device?\"\n" +
        "}";

    // Get the JSON for the message represented by this class
    public static final String getMessageJson() {
        // Always returns the same constant. The doubled backslash leaves a literal backslash-n in
        // the JSON text, which a JSON parser turns into a line break.
        return messageJson;
    }
}
