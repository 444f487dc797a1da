/*
 * Builds and wraps the JSON objects exchanged with the comet server. createMessage assembles
 * outgoing messages: on first use it builds a static per-channel ext table, then gives each
 * message a process-wide increasing id and adds fields that depend on the channel (handshake,
 * connect, subscribe, unsubscribe). Subscribe and unsubscribe messages also carry a device id,
 * which is hashed once and then cached in shared preferences. The instance methods read or write
 * fields of the wrapped JSONObject, and the reads fall back to an empty string, false or null when
 * a field is missing.
 */
package com.yahoo.onepush.notification.comet.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.yahoo.onepush.notification.NotificationService;
import com.yahoo.onepush.notification.comet.channel.Channel;

import java.security.MessageDigest;
import java.util.Formatter;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message
{
    public static final String ADVICE_FIELD = "advice";
    public static final String CATCHUP_FIELD = "catchup";
    public static final String CHANNEL_FIELD = "channel";
    public static final String CLIENT_ID_FIELD = "clientId";
    public static final String CONNECTION_TYPE_FIELD = "connectionType";
    public static final String DATA_FIELD = "data";
    public static final String ERROR_FIELD = "error";
    public static final String EXT_COMET_API_VERSION_FIELD = "Comet-api-version";
    public static final String EXT_COMET_COMET_AUTH_TOKEN = "Comet-auth-token";
    public static final String EXT_COMET_DEVICE_ID = "Comet-device-id";
    public static final String EXT_COMET_SUBSCRIBER_AUTH_INFO_FIELD = "Comet-subscriber-auth-info";
    public static final String EXT_FIELD = "ext";
    public static final String ID_FIELD = "id";
    public static final String INTERVAL_FIELD = "interval";
    public static final String MSG_CHANNEL = "msgChannel";
    public static final String MSG_ID = "msgId";
    public static final String RECONNECT_FIELD = "reconnect";
    public static final String RECONNECT_HANDSHAKE_VALUE = "handshake";
    public static final String RECONNECT_NONE_VALUE = "none";
    public static final String RECONNECT_RETRY_VALUE = "retry";
    public static final String SUBSCRIPTION_FIELD = "subscription";
    public static final String SUCCESSFUL_FIELD = "successful";
    public static final String SUPPORTED_CONNECTION_TYPES_FIELD =
            "supportedConnectionTypes";
    public static final String TIMEOUT_FIELD = "timeout";
    public static final String VERSION_FIELD = "version";

    private static final String sTAG = Message.class.getSimpleName();
    /**
     * Counter shared by every message created in the process. getAndIncrement gives the first
     * message id "0", the next "1", and so on, always as strings.
     */
    private static final AtomicInteger sLastMessageId = new AtomicInteger(0);

    /**
     * Maps a channel name to the JSONObject sent as that channel's ext field. It is volatile so
     * that the double-checked lazy init in createMessage publishes the finished table to other
     * threads.
     */
    private static volatile JSONObject sExtConfig;

    /**
     * Getters and setters all work on this one object, and getJsonObject hands it out directly, so
     * a change made through either path is seen by both.
     */
    private final JSONObject mJsonObject;

    /**
     * Create Message object from JSONObject
     */
    public Message(JSONObject object)
    {
        // The object is kept as given, not copied.
        mJsonObject = object;
    }

    /**
     * create message object for channel and clientId
     */
    public static Message createMessage(String channel, String clientId)
            throws CreateMessageException
    {
        try
        {
            // Double-checked init. The outer check skips the lock once the table exists. The inner
            // check stops two threads that both saw null from building it twice.
            // initializeExtConfig assigns sExtConfig only after the table is filled.
            if (sExtConfig == null)
            {
                synchronized (Message.class)
                {
                    if (sExtConfig == null)
                    {
                        initializeExtConfig();
                    }
                }
            }
            JSONObject json = new JSONObject();
            json.put(ID_FIELD, Integer.toString(sLastMessageId.getAndIncrement
                    ()));
            json.put(CHANNEL_FIELD, channel);
            // Only channels with an entry in the table get an ext field. With the table built by
            // initializeExtConfig those are /meta/subscribe and /meta/unsubscribe, so a handshake
            // or connect message has no ext.
            if (sExtConfig.optJSONObject(channel) != null)
            {
                json.put(EXT_FIELD, sExtConfig.optJSONObject(channel));
            }
            // A null clientId leaves the field out. A handshake is sent this way, before any
            // client id is known.
            if (clientId != null)
            {
                json.put(CLIENT_ID_FIELD, clientId);
            }

            // channel must not be null, because equals is called on it.
            if (channel.equals("/meta/handshake"))
            {
                json.put(VERSION_FIELD, "1.2");
                json.put(SUPPORTED_CONNECTION_TYPES_FIELD,
                        new JSONArray("[\"long-polling\"]"));
            }
            else if(channel.equals("/meta/connect"))
            {
                json.put(CONNECTION_TYPE_FIELD,"long-polling");
            }
            else if (channel.equals("/meta/subscribe")
                    || channel.equals("/meta/unsubscribe"))
            {
                String id = getUniqueDeviceId();
                // The ext object was put above from the table entry, and both subscribe channels
                // have one, so optJSONObject finds it here.
                json.optJSONObject(EXT_FIELD).put(EXT_COMET_DEVICE_ID, id);
            }
            return new Message(json);
        }
        catch (JSONException e)
        {
            // Every JSONException raised while building is wrapped, so callers only need to handle
            // CreateMessageException.
            throw new CreateMessageException("JSON erorr happened", e);
        }

    }

    /**
     * Synchronized on the class, so the read-check-compute-store sequence runs on one thread at a
     * time.
     */
    private static synchronized String getUniqueDeviceId()
    {
        Context context = NotificationService.getAppContext();
        SharedPreferences prefs = context.getSharedPreferences
                ("membership_nsdk_device_id", 0);
        String deviceId = "";
        try
        {
            // A non-string value stored under this key raises ClassCastException. It is logged and
            // treated like a missing id, so a new id is computed and written over it.
            deviceId = prefs.getString("device_id", "");
        }
        catch (ClassCastException e)
        {
            com.yahoo.onepush.notification.Log.e(sTAG, Log.getStackTraceString(e));
        }
        // Once an id is cached, later calls return here without touching Build or Settings.
        if (!TextUtils.isEmpty(deviceId))
        {
            return deviceId;
        }
        StringBuilder builder = new StringBuilder();
        String serial = null;
        // The serial is used only from API level GINGERBREAD onward, and only when it is neither
        // empty nor "unknown". Otherwise only the Android id is hashed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && !TextUtils.isEmpty(Build.SERIAL) &&
                !Build.SERIAL.equals("unknown"))
        {
            serial = Build.SERIAL;
        }
        com.yahoo.onepush.notification.Log.d(sTAG, "Serial is " + serial);
        if (serial != null)
        {
            builder.append(serial);
        }
        String android_id = Settings.Secure.getString(context
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        com.yahoo.onepush.notification.Log.d(sTAG, "Android id is " + android_id);
        // If the serial is "ABC" and the Android id is "123", the hashed input is "ABC123". A null
        // Android id is appended as the text "null".
        builder.append(android_id);
        deviceId = toSHA1(builder.toString());
        // apply() stores the value without waiting for the write, so the id is returned at once.
        prefs.edit().putString("device_id", deviceId).apply();
        com.yahoo.onepush.notification.Log.d(sTAG, "setDeviceId: " + deviceId);
        return deviceId;
    }

    /**
     * Both subscribe channels map to the same subscription object. Auth info is set to
     * JSONObject.NULL so that the key stays present and serializes as null; putting a plain Java
     * null would remove the key instead.
     */
    private static void initializeExtConfig() throws JSONException
    {
        JSONObject config = new JSONObject();
        JSONObject subscription = new JSONObject();
        subscription.put(EXT_COMET_API_VERSION_FIELD, "1.1");
        subscription.put(EXT_COMET_SUBSCRIBER_AUTH_INFO_FIELD, JSONObject.NULL);
        config.put("/meta/subscribe", subscription);
        config.put("/meta/unsubscribe", subscription);
        sExtConfig = config;
    }

    /**
     * Hashes the UTF-8 bytes of the value and hex-encodes the digest, which gives a 40-character
     * lowercase string. On any exception it logs a warning and returns the unhashed input, so the
     * caller still gets some id.
     */
    private static String toSHA1(String value)
    {

        MessageDigest md;
        try
        {
            md = MessageDigest.getInstance("SHA-1");
            byte[] sha1hash;
            md.update(value.getBytes("UTF-8"));
            sha1hash = md.digest();

            Formatter formatter = new Formatter();
            for (byte b : sha1hash)
            {
                // %02x formats a negative byte as its unsigned value. For example, byte -1 becomes
                // "ff" and byte 10 becomes "0a", so every byte yields exactly two characters.
                formatter.format("%02x", b);
            }
            String result = formatter.toString();
            formatter.close();
            return result;
        }
        catch (Exception e)
        {
            com.yahoo.onepush.notification.Log.w(sTAG, e.getMessage());
            return value;
        }
    }

    public JSONObject getAdvice()
    {
        // The JSONObject getters return null when the field is missing or is not an object. The
        // String getters return "" when the field is missing.
        return mJsonObject.optJSONObject(ADVICE_FIELD);
    }

    public String getChannel()
    {
        return mJsonObject.optString(CHANNEL_FIELD);
    }

    public String getClientId()
    {
        return mJsonObject.optString(CLIENT_ID_FIELD);
    }

    public JSONObject getData()
    {
        return mJsonObject.optJSONObject(DATA_FIELD);
    }

    public String getError()
    {
        return mJsonObject.optString(ERROR_FIELD);
    }

    public JSONObject getExt()
    {
        return mJsonObject.optJSONObject(EXT_FIELD);
    }

    public String getId()
    {
        return mJsonObject.optString(ID_FIELD);
    }

    public JSONObject getJsonObject()
    {
        return mJsonObject;
    }

    public String getSubscription()
    {
        return mJsonObject.optString(SUBSCRIPTION_FIELD);
    }

    public boolean isMetaMessage()
    {
        // optString with no fallback returns "" rather than null for a missing channel. The empty
        // check therefore answers false before a Channel is built from an empty name.
        String channelName = mJsonObject.optString(CHANNEL_FIELD);
        if (channelName == null || channelName.isEmpty())
        {
            return false;
        }
        Channel channel = new Channel(channelName);
        return channel.isMetaChannel();
    }

    public void setAdvice(JSONObject advice)
    {
        try
        {
            // A failed put is only logged. The caller gets no signal, and the field keeps its
            // previous value or stays absent.
            mJsonObject.put(ADVICE_FIELD, advice);
        }
        catch (JSONException e)
        {
            com.yahoo.onepush.notification.Log.e(sTAG, "Set advice field failed: " + e.getMessage());
        }
    }

    public void setCatchup(JSONArray subscription)
    {
        try
        {
            mJsonObject.put(CATCHUP_FIELD, subscription);
        }
        catch (JSONException e)
        {
            com.yahoo.onepush.notification.Log.e(sTAG, "Set catchup field failed: " + e.getMessage());
        }
    }

    public void setClientId(String clientId)
    {
        try
        {
            mJsonObject.put(CLIENT_ID_FIELD, clientId);
        }
        catch (JSONException e)
        {
            com.yahoo.onepush.notification.Log.e(sTAG, "Set ClientId failed: " + e.getMessage()
                    + ". clientId:" + clientId);
        }
    }

    public void setSubscpriton(String subscription)
    {
        try
        {
            mJsonObject.put(SUBSCRIPTION_FIELD, subscription);
        }
        catch (JSONException e)
        {
            com.yahoo.onepush.notification.Log.e(sTAG, "Set subscription field failed: " + e.getMessage()
                    + ". value:" + subscription);
        }
    }

    public void setSuccessful(boolean successful)
    {
        try
        {
            mJsonObject.put(SUCCESSFUL_FIELD, successful);
        }
        catch (JSONException e)
        {
            com.yahoo.onepush.notification.Log.e(sTAG, "Set successful field failed: " + e.getMessage());
        }
    }

    public boolean successful()
    {
        // Returns false when the field is absent, so a message without it reads as unsuccessful.
        return mJsonObject.optBoolean(SUCCESSFUL_FIELD);
    }

    @Override
    public String toString()
    {
        return mJsonObject.toString();
    }

}
