/*
 * Gson-mapped reply of the availability endpoint: a list of typed messages whose JSON payload is
 * read on demand. getSwitchServer and isAvailable each scan the list for the first message of
 * their type and read one field from its payload.
 */
package com.salesforce.android.sos.availability;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class AvailabilityResponse {
    private static final String SWITCH_SERVER_TYPE = "SwitchServer";
    private static final String AVAILABILITY_TYPE = "AgentAvailabilityResponse";

    @SerializedName("messages") private List<Message> mMessages;

    public String getSwitchServer(){
        // A missing or empty list means no redirect.
        if (mMessages == null || mMessages.size() == 0) {
            return null;
        }

        for (Message message : mMessages) {
            // The first SwitchServer message wins, and its payload must be an object with a string
            // newUrl. Each message scanned before a match needs a non-null type.
            if (message.getType().equals(SWITCH_SERVER_TYPE)) {
                return message.getMessage().getAsJsonObject().get("newUrl").getAsString();
            }
        }

        return null;
    }

    public boolean isAvailable() {
        // Missing, empty or unmatched message lists report unavailable rather than failing.
        if (mMessages == null || mMessages.size() == 0) {
            return false;
        }

        for (Message message : mMessages) {
            if (message.getType().equals(AVAILABILITY_TYPE)) {
                return message.getMessage().getAsJsonObject().get("isAvailable").getAsBoolean();
            }
        }

        return false;
    }

    public static class Message {
        @SerializedName("message") private JsonElement mMessage;
        @SerializedName("type") private String mType;

        public JsonElement getMessage() {
            return mMessage;
        }

        public String getType() {
            return mType;
        }
    }
}
