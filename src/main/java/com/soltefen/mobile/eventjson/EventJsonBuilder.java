/*
 * Collects the parts of an event and builds a ModelData whose toJson assembles the event JSON on
 * every call. Device, data and metrics become JSON as soon as their with-methods run. The public
 * fields and these converted parts are read from the builder each time toJson runs, so later
 * changes to the builder show up in the output. The JSON goes through a FilteredJsonObject given
 * the caller's override values and excluded keys.
 */
package com.soltefen.mobile.eventjson;

import android.content.Context;

import com.soltefen.mobile.JsonProvider;
import com.soltefen.mobile.ModelData;
import com.soltefen.mobile.device.DeviceInfo;
import com.soltefen.mobile.event.parcel.SequenceEvent;
import com.soltefen.mobile.events.EventCategory;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.FilteredJsonObject;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventJsonBuilder {

    private static final Logger logger = LogManager.getLogger(EventJsonBuilder.class);
    /**
     * Parsed once at class load and written as the "version" field of every event.
     */
    private static double version = Double.parseDouble("6.386");

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Wraps the device id in its own object under "identifiers"; a null id yields an empty object,
     * since JSONObject.put drops a key given null.
     */
    static JSONObject identifiers(String deviceId) throws JSONException {
        JSONObject identifiers = new JSONObject();
        identifiers.put("deviceId", deviceId);
        return identifiers;
    }

    public static final class Builder {
        public SequenceEvent struggle;
        public String deviceId;
        JSONObject device;
        JSONObject metrics;
        public EventCategory category;
        JSONObject data;
        public JSONArray clickableViews;
        public JSONObject extraInfo;
        public long timeStamp;

        private Builder() {
        }

        public final Builder withDevice(Context context) {
            device = DeviceInfo.getInstance(context).toJson();
            return this;
        }

        public final Builder withData(JsonConvertible eventData) {
            data = eventData.toJson();
            return this;
        }

        public final Builder withMetrics(JsonProvider metrics) {
            this.metrics = metrics.toJson();
            return this;
        }

        /**
         * The returned object keeps its own correlation id and UUID; category must be set before
         * toJson runs, because its name is the key for the event data.
         */
        public final ModelData build(final Map<String, Object> overrideValues, final Collection<String> excludedKeys){
                return new ModelData(){
                    private UUID uuid = null;
                    private int correlationId = 0;

                    @Override
                    public final String toJson() {
                        try {
                            FilteredJsonObject jsonData = new FilteredJsonObject(overrideValues, excludedKeys);
                            jsonData.put("version", version);
                            if (struggle != null) {
                                jsonData.put("struggle", struggle.toJson());
                            }
                            jsonData.put("identifiers", identifiers(deviceId));
                            jsonData.put("device", device);
                            // A clickMap event stores its data under the userEvent key, so both
                            // categories share one field name.
                            jsonData.put((category == EventCategory.clickMap
                                    ? EventCategory.userEvent.toString()
                                    : category.toString()), data);
                            jsonData.put("metrics", metrics);
                            jsonData.put("timeStamp", timeStamp);
                            if (extraInfo != null) {
                                jsonData.put("extraInfo", extraInfo);
                            }
                            if (clickableViews != null) {
                                jsonData.put("clickableViews", clickableViews);
                            }
                            // Zero means no correlation id was set, so the field is left out.
                            if (correlationId != 0) {
                                jsonData.put("correlationId", correlationId);
                            }
                            if (uuid != null) {
                                jsonData.put("correlationUUID", uuid);
                            }
                            // FilteredJsonObject builds this string from its key set, passing the
                            // override values and excluded keys to its stringer; key order follows
                            // a HashSet, not insertion order.
                            return jsonData.toString();
                        } catch (JSONException e) {
                            // Callers get null instead of an exception when the JSON cannot be
                            // built.
                            logger.log('e', "Json exception %s when build event json format", e.getMessage());
                            return null;
                        }
                    }

                    @Override
                    public final void setCorrelationUUID(UUID uuid) {
                        this.uuid=uuid;
                    }

                    @Override
                    public final void setCorrelationId(int correlationId) {
                        this.correlationId=correlationId;
                    }
                };
        }
    }
}
