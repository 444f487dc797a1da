/*
 * Sends notification analytics events through AnalyticsTracker. Each public method builds a param
 * map from a parsed ShadowfaxMessage, adds its own keys and merges in the caller's params before
 * sending the event under a fixed event name. Received events carry more message fields than
 * discarded ones.
 */
package com.quatador.mobile.shadowfax;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class NotificationAnalytics {

    /**
     * A null message gives an empty map; addDetails adds the publisher id, sent time, producer and
     * log string on top of the id and type.
     */
    private static Map<String,String> buildEventParams(ShadowfaxMessage shadowfaxMessage, boolean addDetails){
        Map<String,String> eventParams = new HashMap();
        if (shadowfaxMessage != null) {
            eventParams.put("msg_id", shadowfaxMessage.messageId);
            eventParams.put("msg_type", shadowfaxMessage.messageType);
            if (addDetails) {
                eventParams.put("publisher_msg_id", shadowfaxMessage.publisherMessageId);
                eventParams.put("msg_sent_time", shadowfaxMessage.sentTime);
                eventParams.put("msg_producer", shadowfaxMessage.producer);
                eventParams.put("stest", shadowfaxMessage.logString);
            }
        }

        return eventParams;
    }

    public static void logNotificationDiscarded(@Nullable String rawMessageString, @Nullable ShadowfaxMessage shadowfaxMessage, @NonNull String discardReason, @NonNull Map<String, String> analyticsParams) {
        Map<String, String> eventParams = buildEventParams(shadowfaxMessage, false);
        eventParams.put("error_type", discardReason);
        eventParams.put("msg_txt", rawMessageString);
        // A null raw string is stored as a null value, which HashMap accepts.
        sendEvent(eventParams,analyticsParams,"notification_discarded");
    }

    private static void sendEvent(Map<String,String> eventParams, Map<String,String> analyticsParams, String analyticsType){
        // The caller's params are merged last, so a caller key such as "msg_type" overwrites the
        // value taken from the message.
        if(!analyticsParams.isEmpty()) {
            eventParams.putAll(analyticsParams);
        }
        AnalyticsTracker.getInstance().trackEvent(analyticsType, eventParams);
    }

    public static void logNotificationReceived(@Nullable ShadowfaxMessage shadowfaxMessage, String realtimeValue, @NonNull Map<String, String> analyticsParams) {
        Map<String, String> eventParams = buildEventParams(shadowfaxMessage, true);
        eventParams.put("msg_format", realtimeValue);
        sendEvent(eventParams,analyticsParams,"shfx_notification_received");
    }
}
