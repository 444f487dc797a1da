// Stand-in for the shadowfax client SDK's message filter (served by no registry): a message
// passes when its data holds every required key and, where topics are set, its "topic" is one of
// them (read from the "meta" JSON when the data has no "topic" of its own).
package com.quatador.mobile.shadowfax.client;

import com.google.firebase.messaging.RemoteMessage;
import com.quatador.mobile.shadowfax.push.AccountTransformerFactory;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MessageFilter {
    private final Set<String> requiredKeys = new HashSet<>();
    private final Set<String> topics = new HashSet<>();
    private AccountTransformerFactory.MessageListener listener;

    public void addRequiredKey(String key) {
        requiredKeys.add(key);
    }

    public void addTopic(String topic) {
        topics.add(topic);
    }

    public void setListener(AccountTransformerFactory.MessageListener listener) {
        this.listener = listener;
    }

    boolean matches(RemoteMessage message) {
        Map<String, String> data = message.getData();
        if (!data.keySet().containsAll(requiredKeys)) {
            return false;
        }
        if (topics.isEmpty()) {
            return true;
        }
        String topic = data.get("topic");
        if (topic == null && data.get("meta") != null) {
            try {
                topic = new JSONObject(data.get("meta")).optString("topic");
            } catch (org.json.JSONException e) {
                return false;
            }
        }
        return topics.contains(topic);
    }

    void deliver(RemoteMessage message) {
        if (listener != null && matches(message)) {
            listener.onMessageReceived(message);
        }
    }
}
