/*
 * Publishes base and partner global params to every reporter in the list it is given. The
 * constructor does all the work: it runs the partner lookup either on a new thread or posted to
 * the main looper. It then sends the environment, SDK version and Flurry key params at once on the
 * caller's thread. The partner manager is static, so all instances share the most recently created
 * one.
 */
package analytics.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.n.a.a.partner.PartnerManager;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.List;

class PartnerInitializer {
    private static PartnerManager partnerManager;
    AnalyticsManager2.Environment2 environment;
    AnalyticsManager2.LogLevel logLevel;
    List<EventForwarder> reporters;
    String flurryKey;

    /**
     * A failure is logged and leaves partnerManager as it was. If none was ever created,
     * reportPartnerInfo skips the partner params.
     */
    private void initPartnerManager(Context context, AnalyticsManager2.LogLevel logLevel) {
        try {
            partnerManager = PartnerManager.getInstance(context, LogLevel.fromCore(logLevel));
        } catch (Exception e) {
            Log.e("$NPYEnvironment", "Error while initializing the Partner Manager. Default to no partner.");
        }
    }

    private void reportParam(String key, String value) {
        for (EventForwarder store : reporters) {
            store.setGlobalParam(key,  value);
        }
    }

    private void reportBaseParams() {
        reportParam("at", environment.toString());
        reportParam("snsdkver", "6.7.0");

        String flurry = flurryKey;
        if (flurry != null) {
            reportParam("flurry", flurry);
        }

    }

    /**
     * Partner id and campaign are sent only for an installation partner or a preinstall; the
     * install referrer is sent whenever it is present.
     */
    void reportPartnerInfo() {
        if (partnerManager == null) return;
        if (partnerManager.hasInstallationPartner() || partnerManager.isPreinstalled()) {
            String parterId = partnerManager.getPartnerId();
            if (parterId != null)
                reportParam("prtr", parterId);

            String campaignId = partnerManager.getCampaignId();
            if (campaignId != null)
                reportParam("prtr_cpn", campaignId);
        }
        String ref = partnerManager.getInstallReferrer();
        if (ref != null) {
            reportParam("referrer", ref);
        }
    }

    PartnerInitializer(final Context context,
                       List<EventForwarder> reporters,
                       AnalyticsManager2.Environment2 environment,
                       AnalyticsManager2.LogLevel logLevel,
                       String flurryKey) {
        this(context, reporters, environment, logLevel, flurryKey, false);
    }

    PartnerInitializer(final Context context,
                       List<EventForwarder> reporters,
                       AnalyticsManager2.Environment2 environment,
                       AnalyticsManager2.LogLevel logLevel,
                       String flurryKey, boolean blocking) {
        this.environment = environment;
        this.logLevel = logLevel;
        this.reporters = reporters;
        this.flurryKey = flurryKey;

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Locking the class stops two initializers from interleaving the creation and the
                // reading of the shared partnerManager.
                synchronized (PartnerInitializer.class) {
                    initPartnerManager(context, logLevel);
                    reportPartnerInfo();
                }
            }
        };

        // run on a background thread unless asked to post to the main thread
        if (!blocking) {
            new Thread (runnable, "YInitPartnerSDK").start();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }

        // Runs without waiting for the runnable, so these base params may reach the reporters
        // before or after the partner params.
        reportBaseParams();
    }
}
