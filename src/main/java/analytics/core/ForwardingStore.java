/*
 * Turns AnalyticsEvents into calls on the shared YI13N tracker. The constructor builds the
 * tracker's Properties and initializes AnalyticsHolder; every later call relies on that, because
 * getInstance throws if initialization failed. forwardEvent works on a copy of each event: it adds
 * container params, converts the params to PageParams, and dispatches by event type. The
 * timedEvents map pairs TIMED_START with TIMED_END by event name. The log level decides what is
 * written to the debug log.
 */
package analytics.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.uda.yi13n.ClickInfo;
import com.yahoo.uda.yi13n.LinkViews;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

class ForwardingStore implements EventForwarder{

    private static final String TAG = "n0";

    private StatementTransformer.Environment2 environment;
    private StatementTransformer.YSNLogLevel logLevel = StatementTransformer.YSNLogLevel.YSNLogLevelNone;

    private Map<String, AnalyticsEvent> timedEvents;


    /**
     * environment must be assigned before buildProperties runs, because buildProperties reads the
     * field to choose the dev mode.
     */
    ForwardingStore(Application app, Context ctx, long appSpaceId, StatementTransformer.Environment2 env, boolean enableLocationLogging, StatementTransformer.YSNLogLevel level, boolean enableSessionTracking){

        environment = env;
        logLevel = level;

        timedEvents = new HashMap<>();

        Properties props = buildProperties(appSpaceId, getAppName(ctx), enableLocationLogging, level, enableSessionTracking);
        try {
            AnalyticsHolder.initialize(app, props);
        } catch (Exception e) {
            // An initialization failure is only reported, so construction still succeeds, but
            // later tracker calls will throw from AnalyticsHolder.getInstance.
            AnalyticsUtils.reportError(new IllegalStateException(e.getMessage()), environment);
        }

        if(level.getValue() >= StatementTransformer.YSNLogLevel.YSNLogLevelBasic.getValue()){
            Log.d(TAG, "Forwarding store initialized");
        }
    }


    private YI13N.LifeCycleEventType toLifeCycleEvent(AnalyticsEvent e){

        // valueOf throws IllegalArgumentException when the event name matches no LifeCycleAction
        // constant. A matching action other than the four below yields null.
        AppLifecycle.LifeCycleAction action = AppLifecycle.LifeCycleAction.valueOf(e.name);

        if(action == AppLifecycle.LifeCycleAction.app_act){
            return YI13N.LifeCycleEventType.APP_ACTIVE;
        }else if(action == AppLifecycle.LifeCycleAction.app_inact){
            return YI13N.LifeCycleEventType.APP_INACTIVE;
        }
        else if(action == AppLifecycle.LifeCycleAction.app_start){
            return YI13N.LifeCycleEventType.APP_START;
        }
        else if(action == AppLifecycle.LifeCycleAction.app_stop){
            return YI13N.LifeCycleEventType.APP_STOP;
        }

        return null;
    }

    private PageParams toPageParams(AnalyticsEvent e){

        // Starts from params converted by AnalyticsUtils, or from an empty PageParams when that
        // returns null. The screen name, user-generated flag and category are then always added.
        PageParams params = AnalyticsUtils.toPageParams(e.params);
        if (params == null) {
            params = new PageParams();
        }

        //screen views need a scrnName param.
        if(e.eventType == StatementTransformer.YSNEventType.SCREENVIEW){
            params.addPair("scrnname", e.name);
        }

        //user generated flag
        params.addPair("usergenf", e.userGenerated);

        params.addPair("etrg", e.category);

        return params;
    }

    private void addContainerParams(AnalyticsEvent e) {
        if (e != null) {
            Map<String, Object> params = e.params;
            if (params != null) {
                // Writes straight into the event's params map, so these keys become part of the
                // params converted by toPageParams.
                params.put("container_type", e.deviceType);
                params.put("container_state", e.sessionState);
                params.put("snpy_event_seq_id", e.sequence);
                String sdkName = e.sdkName;
                if (sdkName != null) {
                    params.put("sdk_name", sdkName);
                }
            }
        }
    }

    @Override
    public void setGlobalParam(String name, String value){
        YI13N store = AnalyticsHolder.getInstance();
        store.setBatchParam(name, value);

        if (logLevel.getValue() >= StatementTransformer.YSNLogLevel.YSNLogLevelBasic.getValue()) {
            AnalyticsLogger.logMessage("Batch - " + name + ":" + value);
        }
    }

    @Override
    public void setGlobalIntParam(String name, Integer value){
        YI13N store = AnalyticsHolder.getInstance();
        store.setBatchParam(name, value);

        if (logLevel.getValue() >= StatementTransformer.YSNLogLevel.YSNLogLevelBasic.getValue()) {
            AnalyticsLogger.logMessage("Batch - " + name + ":" + value);
        }
    }

    @Override
    public void forwardEvent(AnalyticsEvent event){

        // Missing params are replaced on the caller's event before it is copied, so later steps
        // that put into params never see null.
        if (event.params == null) {
            event.params = new HashMap<>();
        }

        AnalyticsEvent newEvent;
        // The copy keeps the TimedEvent subtype, which the TIMED_START and TIMED_END branches need
        // for their instanceof checks.
        if (event instanceof TimedEvent) {
            newEvent = new TimedEvent(event);
        } else {
            newEvent = new AnalyticsEvent(event);
        }

        final String eventName = newEvent.name;

        addContainerParams(newEvent);

        //pull yi13n params out of the event, build a pageparams object and send it along.
        PageParams yi13nParams = toPageParams(newEvent);

        LinkViews lViews = null;
        if (newEvent.linkedViews != null) {
            lViews = new LinkViews(newEvent.linkedViews);
        }

        switch(newEvent.eventType){

            case STANDARD:
            case NOTIFICATION:

                // A positive timestamp selects the overloads that take an explicit time, and only
                // those overloads can carry linked views. A timestamp of 0 or less lets the
                // tracker stamp the event, and any linked views are dropped.
                if(newEvent.timestamp > 0){
                    if (lViews != null) {
                        AnalyticsHolder.getInstance().logEvent(newEvent.timestamp, eventName, yi13nParams, lViews);
                    } else {
                        AnalyticsHolder.getInstance().logEvent(newEvent.timestamp, eventName, yi13nParams);
                    }
                }
                else{
                    AnalyticsHolder.getInstance().logEvent(eventName, yi13nParams);
                }
                break;

            case LIFECYCLE:
                YI13N.LifeCycleEventType lceType = toLifeCycleEvent(newEvent);
                AnalyticsHolder.getInstance().logLifeCycleEvent(lceType, yi13nParams);
                break;

            case SCREENVIEW:
                if(newEvent.timestamp > 0){
                    if (lViews != null) {
                        AnalyticsHolder.getInstance().logScreenview(eventName, newEvent.timestamp, yi13nParams, lViews);
                    } else {
                        AnalyticsHolder.getInstance().logScreenview(eventName, newEvent.timestamp, yi13nParams);
                    }
                }else{
                    AnalyticsHolder.getInstance().logScreenview(eventName, yi13nParams);
                }
                break;

            case TIMED_START:
                if(newEvent instanceof TimedEvent) {
                    TimedEvent timedEvent = (TimedEvent) newEvent;
                    timedEvent.startTimer();
                    // A new start with the same name replaces any earlier pending start, so only
                    // the latest timer is measured.
                    timedEvents.put(eventName, timedEvent);
                    PageParams pageParams = toPageParams(timedEvent);
                    AnalyticsHolder.getInstance().logEvent(eventName, pageParams);
                }
                break;

            case TIMED_END:
                if(newEvent instanceof TimedEvent) {
                    // The end event is looked up by name. Without a matching start nothing is
                    // logged, and the entry is removed after logging, so a second end with the
                    // same name is ignored.
                    TimedEvent timedEvent = (TimedEvent) timedEvents.get(eventName);
                    if (timedEvent != null) {
                        long etimed = timedEvent.getElapsedTime();
                        newEvent.params.put("evtimed", etimed);
                        AnalyticsHolder.getInstance().logEvent(eventName, toPageParams(newEvent));
                        timedEvents.remove(eventName);
                    }
                }
                break;

            case CLICK:

                // Click details come from globalParams rather than params, and the timestamp is
                // passed as it is, even when it is 0.
                ClickInfo clickInfo = AnalyticsUtils.toClickInfo(newEvent.globalParams);
                AnalyticsHolder.getInstance().logClick(newEvent.timestamp, yi13nParams, clickInfo);
                break;
        }

        // Event types with no matching case send nothing to the tracker but are still logged here
        // at Basic level or above.
        if(logLevel.getValue() >= StatementTransformer.YSNLogLevel.YSNLogLevelBasic.getValue()){
            AnalyticsLogger.logEvent(newEvent);
        }
    }

    @VisibleForTesting
    String getAppName(Context ctx) {
        // The label resource string is preferred. If the id is missing, or the resource is not
        // found, loadLabel from the PackageManager is used instead; a null ApplicationInfo gives
        // null.
        ApplicationInfo appInfo = ctx.getApplicationInfo();
        if(appInfo != null) {
            int labelRes = appInfo.labelRes;
            if(labelRes != 0) {
                String appLabel = null;
                try {
                    appLabel = ctx.getString(labelRes);
                    return appLabel;
                } catch (Resources.NotFoundException e) {
                    Log.w(TAG, "Resource id not found!");
                }
            }
            return appInfo.loadLabel(ctx.getPackageManager()).toString();
        }
        return null;
    }

    @Override
    public int getPriority(){
        return 2;
    }

	 Properties buildProperties(long appSpaceId, String appName, boolean locationEnabled, StatementTransformer.YSNLogLevel level, boolean enableSessionTracking) {
        Properties props = new Properties();
        props.setProperty("appspid", Long.toString(appSpaceId));

        // Only DEVELOPMENT maps to the STAGING dev mode; every other environment maps to PROD.
        if (environment == StatementTransformer.Environment2.DEVELOPMENT) {
            props.setProperty("devmode", YI13N.DevMode.STAGING.toString());
        } else {
            props.setProperty("devmode", YI13N.DevMode.PROD.toString());
        }

        if (enableSessionTracking) {
            props.setProperty("flushfreq", String.valueOf(3600)); //Set the background flush to every hour.
        }

        props.setProperty("enable_location_logging", String.valueOf(locationEnabled));

        props.setProperty("appname", appName);
        // Console logging is switched on only at Verbose level or above.
        if (level.getValue() < StatementTransformer.YSNLogLevel.YSNLogLevelVerbose.getValue()) {
            props.setProperty("enable_console_logging", "false");
        } else {
            props.setProperty("enable_console_logging", "true");
        }
        return props;
    }
}
