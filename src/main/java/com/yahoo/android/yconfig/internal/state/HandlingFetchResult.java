/*
 * Turns a finished fetch into applied configuration and ends the run in Done. A 304 response keeps
 * the cached data and reports success without parsing. Otherwise the payload is parsed into
 * experiments, feature JSON and a property map. When experiments or feature JSON come out, the
 * response is stored on disk by ETag and the YUID-to-ETag mapping is updated. The experiments are
 * then applied and a new latest snapshot is set in the shared context, with analytics recording
 * the tests and request id. JSON and IO errors go to the listener's onError and end the run
 * without a retry, while the retry state in ConfigMeta is cleared on every path.
 */
package com.yahoo.android.yconfig.internal.state;

import android.text.TextUtils;

import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.ConfigMeta;
import com.yahoo.android.yconfig.internal.Experiment;
import com.yahoo.android.yconfig.internal.Experiments;
import com.yahoo.android.yconfig.internal.ExperimentsDataStore;
import com.yahoo.android.yconfig.internal.FetchCommand;
import com.yahoo.android.yconfig.internal.Parser;
import com.yahoo.android.yconfig.internal.PropertyKey;
import com.yahoo.android.yconfig.internal.SnapShots;
import com.yahoo.android.yconfig.internal.analytics.Analytics;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.featureconfig.FeatureMetaTagProcessor;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.mobile.client.share.logging.Log;

import lib.statemachine.core.AccountTransformerFactory;
import lib.statemachine.core.AddressPage;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlingFetchResult implements AddressPage {

    /**
     * Records the new ETag in the YUID mapping and deletes the file of the replaced ETag.
     */
    private void updateYUIDMapping(final FetchCommand command) {

        if (command != null) {
            // A missing or unreadable mapping starts as an empty object, so the write below still
            // creates the file.
            JSONObject mapping = IOUtils.readYUIDMapping();
            if (mapping == null) {
                mapping = new JSONObject();
            }

            String yuid = command.fetcher.getYUID();
            String e = command.fetcher.getETag();
            // Without an ETag nothing is changed, but the mapping is still written back below.
            if (Utils.isEmpty(e) == false) {
                try {
                    String oldETag;
                    // An empty YUID is stored under the fixed key "default"; otherwise the key is
                    // the SHA-1 of the YUID, so the raw YUID is not written to the mapping.
                    if (Utils.isEmpty(yuid)) {
                        String key = "default";
                        // optString returns a non-null string even when the key is absent, so the
                        // equals check below cannot hit a null.
                        oldETag = mapping.optString(key);
                        mapping.put(key, e);
                    } else {
                        String finalYUID = Utils.toSHA1(yuid);
                        oldETag = mapping.optString(finalYUID);
                        mapping.put(finalYUID, e);
                    }
                    // Refetching the same ETag keeps its file; only a replaced ETag's response
                    // file is removed.
                    if (oldETag.equals(e) == false) {
                        // delete old file
                        IOUtils.deleteFileByEtag(oldETag);
                    }
                    // update the latest record
                    mapping.put("latest", e);
                } catch (JSONException ex) {
                    // A failure here can leave the mapping half updated, and that state is still
                    // stored below.
                    Log.e("YCONFIG", "yuid mapping update error", ex);
                }

            }
            // store the updated mapping
            IOUtils.storeYUIDMapping(mapping);
        }
    }

    @Override
    public Object onCommand(final Object cmd, AccountTransformerFactory exec) {
        if (cmd instanceof FetchCommand) {
            FetchCommand command = FetchCommand.class.cast(cmd);
            // ConfigMeta and the processor come from the shared context, so the other states see
            // the same instances.
            ConfigMeta meta = exec.getContext().get(ConfigMeta.class);
            FeatureMetaTagProcessor featureMetaTagProcessor = exec.getContext().get(FeatureMetaTagProcessor.class);
            JSONObject jsonPayload = null;
            // parseJSONPayload fills this map, and it is handed to the ExperimentsDataStore built
            // further down.
            HashMap<String,String> hashedTestNameMap = new HashMap<String,String>();
            // values parsed so far are still applied if an unexpected exception interrupts parsing
            List<Experiment> experiments                        = null;
            JSONObject experimentJson                           = null;
            HashMap<PropertyKey, Object> properties = null;
            String expRequestId                     = null;
            long expReqDuration                     = 0L;
            String changeIndex = null;
            try {
                // 304 means the server data is unchanged; the copy already on disk stays in use
                // and success is reported at once.
                if (command.fetcher.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    Log.d("YCONFIG", "304 response code received");
                    // Recording the app version here keeps Starting's version check from asking
                    // for a refetch on the next run.
                    meta.recordCurrentAppVersion();
                    meta.clearRetry();
                    if (command.listener != null) {
                        command.listener.onSuccess();
                    }
                    exec.transitionTo(Done.class, command);
                    return null;
                }
                String payloadStr      = command.fetcher.getPayload();
                jsonPayload            = command.fetcher.getJsonPayload();
                if (meta.isDebug()) {
                    Log.d("YCONFIG", "JSON body: " + jsonPayload.toString());
                }
                Parser parser                           = new Parser();
                // The same payload string is parsed three times, once for each kind of result.
                experiments                             = parser.parseExperimentsJson(featureMetaTagProcessor, payloadStr, null);
                experimentJson                          = parser.parseFeatureJson(featureMetaTagProcessor, payloadStr);
                properties                              = parser.parseJSONPayload(featureMetaTagProcessor, payloadStr, null, hashedTestNameMap);
                expRequestId                            = command.fetcher.getRequestId();
                expReqDuration                          = command.fetcher.getDuration();
                String eTag                             = command.fetcher.getETag();
                // Disk storage, the mapping update and the analytics timestamp happen only when
                // the payload held experiments or feature JSON.
                if (experiments != null || experimentJson != null) {
                    if (ConfigManagerImpl.getAnalytics() != null) {
                        Analytics analytics = ConfigManagerImpl.getAnalytics();
                        long updateTS = System.currentTimeMillis();
                        analytics.setBatchParams("_ycupd", String.valueOf(updateTS));
                    }
                    // store experiment response on the disk
                    if (Utils.isEmpty(eTag) == false) {
                        // The response is stored under its ETag, the same key the YUID mapping
                        // points to.
                        IOUtils.storeExpResponse(jsonPayload, eTag);
                    }
                    // update yuid mapping
                    updateYUIDMapping(command);
                }
                if (jsonPayload != null) {
                    // optString gives an empty string when changeIndex is missing, and that case
                    // is filtered out further down.
                    changeIndex = jsonPayload.optString("changeIndex");
                }
            } catch (JSONException e) {
                // A malformed payload ends the run in Done with the retry state cleared, so unlike
                // a fetch error it is not retried.
                Log.e("YCONFIG", "Json parse error", e);
                ConfigManagerError error = new ConfigManagerError(ConfigManagerError.Category.NOT_VALID_JSON,
                        e.toString());
                ConfigManagerImpl.increaseErrorCounter();
                // Log an event for data received
                if (ConfigManagerImpl.getAnalytics() != null) {
                    HashMap<String, Object> measureMap = new HashMap<String, Object>();
                    measureMap.put(Analytics.PARAM_DETAIL, "JSON Exception");
                    ConfigManagerImpl.getAnalytics().logDataReceivedEvent(error.getCode(),
                            System.currentTimeMillis() - command.startTime, measureMap);
                }
                if (command.listener != null) {
                    command.listener.onError(error);
                }
                meta.clearRetry();
                exec.transitionTo(Done.class, command);
                return null;
            } catch (IOException e) {
                // IO failures are handled like JSON errors: counted, reported to analytics and the
                // listener, and not retried.
                Log.e("YCONFIG", "IO Exception", e);
                ConfigManagerError error = new ConfigManagerError(ConfigManagerError.Category.IO, e.toString());
                ConfigManagerImpl.increaseErrorCounter();

                // Log an event for data received
                if (ConfigManagerImpl.getAnalytics() != null) {
                    HashMap<String, Object> measureMap = new HashMap<String, Object>();
                    measureMap.put(Analytics.PARAM_DETAIL, "IO Exception");
                    ConfigManagerImpl.getAnalytics().logDataReceivedEvent(error.getCode(),
                            System.currentTimeMillis() - command.startTime, measureMap);
                }
                if (command.listener != null) {
                    command.listener.onError(error);
                }
                meta.clearRetry();
                exec.transitionTo(Done.class, command);
                return null;
            } catch (Exception e) {
                // Any other exception only bumps the error counter; processing falls through, and
                // the listener still gets onSuccess at the end.
                ConfigManagerImpl.increaseErrorCounter();
                e.printStackTrace();
            }

            Experiments experimentsManager = exec.getContext().get(Experiments.class);
            // Nothing is applied when parsing gave neither experiments nor feature JSON, so the
            // current snapshot stays in place.
            if (experiments != null || experimentJson != null) {
                experimentsManager.apply(experiments, meta);
                SnapShots snapShots = exec.getContext().get(SnapShots.class);
                ExperimentsDataStore experimentStore = new ExperimentsDataStore(properties,hashedTestNameMap);
                snapShots.setLatestSnapshot(experimentStore);

                // check if add this experiments change as the original one
                boolean isOriginalDataNeeded = false;
                // A property whose key equals "__OVERRIDE" in any case, e.g. "__override", also
                // makes this store the original snapshot.
                if (properties != null) {
                    for (Map.Entry<PropertyKey, Object> entry : properties.entrySet()) {
                        if ("__OVERRIDE"
                                .equalsIgnoreCase(entry.getKey().getKey())) {
                            isOriginalDataNeeded = true;
                            break;
                        }
                    }
                }
                if (isOriginalDataNeeded) {
                    snapShots.setOriginalSnapshot(experimentStore);
                }

                if (ConfigManagerImpl.getAnalytics() != null) {
                    ConfigManagerImpl.getAnalytics().setTestBatchParams(snapShots.getTestPP());

                    // The set drops duplicate test names before they are joined, e.g. a, a, b
                    // becomes "a,b" in no fixed order.
                    Set<String> expTestNames = new HashSet<String>();
                    if (experimentStore.getExperimentsMetaInfo() != null) {
                        expTestNames.addAll(experimentStore.getExperimentsMetaInfo().values());
                    }
                    HashMap<String, Object> measureMap = new HashMap<String, Object>();
                    String str = TextUtils.join(",", expTestNames);
                    measureMap.put("_Tnew", str);
                    // Storing the requestId here
                    if (!Utils.isEmpty(expRequestId)) {
                        measureMap.put("_exprid", expRequestId);
                        measureMap.put("_exprt", new Long(expReqDuration).toString());
                    }
                    // Log an event for data received
                    ConfigManagerImpl.getAnalytics().logDataReceivedEvent(0,
                            System.currentTimeMillis() - command.startTime, measureMap);
                }
            }

            // An empty or missing change index leaves the stored latest index as it was.
            if (changeIndex != null && changeIndex.equals("") == false) {
                experimentsManager.setLatestChangeIndex(changeIndex);
            }

            // record the change index
            if (ConfigManagerImpl.getAnalytics() != null && changeIndex != null && changeIndex.equals("") == false) {
                ConfigManagerImpl.getAnalytics().setBatchParams("_ycupdidx", changeIndex);
            }
            // The success path records the app version and clears the retry state, just like the
            // 304 path.
            meta.recordCurrentAppVersion();
            meta.clearRetry();
            if (command.listener != null) {
                command.listener.onSuccess();
            }
            exec.transitionTo(Done.class, command);
        }
        return null;
    }

    public String toString() {
        return "HANDLING_FETCH_RESULT";
    }

}
