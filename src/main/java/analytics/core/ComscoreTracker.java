/*
 * Keeps comScore's publisher configuration and consent syncing in step with privacy consent data.
 * The constructor registers this object as a listener on the PrivacyConsentClient returned by
 * CookieProvider. Each consent update then calls updateConfig, which writes the comScore label
 * first and updates ConsentSync second. The three policy overrides read the consent data from the
 * provider again on every call, so they always show the provider's current state.
 */
package analytics.core;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.comscore.Analytics;
import com.comscore.ClientConfiguration;
import com.comscore.Configuration;

import privacy.consent.ConsentData;
import privacy.consent.ConsentDataListener;
import privacy.consent.CookieProvider;
import privacy.consent.PrivacyConsentClient;
import consent.sync.ConsentSync;

import java.util.Map;

class ComscoreTracker extends ConsentStatusProvider implements ConsentDataListener {

    /**
     * Used as the event name when no publisher configuration exists for PUBLISHER_ID.
     */
    private String publisherConfig = "comScore_publisherConfig_not_available";
    static final String PUBLISHER_ID = "PUBLISHER_ID_PLACEHOLDER";
    private Context context;

    public ComscoreTracker(Context context) {
        this.context = context;
        // listen for consent data updates
        getPublisherConfig(context).addListener(this);
    }

    @Override
    public void onConsentDataReceived(@Nullable ConsentData consentData) {
        updateConfig(consentData);
    }

    @Override
    protected Map<String, String> getPolicyData() {
        return getPublisherConfig(context).getConsentData().getConsentData();
    }

    @Override
    protected boolean isRegulated() {
        return getPublisherConfig(context).getConsentData().isGdprApplicable();
    }

    @Override
    protected boolean isOptedOut() {
        return getPublisherConfig(context).getConsentData().isSaleOptedOut();
    }

    @VisibleForTesting
    public Configuration getConfiguration() {
        return Analytics.getConfiguration();
    }

    PrivacyConsentClient getPublisherConfig(final Context context) {
        return CookieProvider.getProvider(context);
    }

    @VisibleForTesting
    public void applyConfiguration(ConsentData consentData) {

        // Nothing is written to comScore until AnalyticsManager reports it started, so consent
        // updates that arrive earlier are dropped and not replayed.
        if (!AnalyticsManager.comscoreStarted) {
            return;
        }

        ClientConfiguration consentConfig = getConfiguration().getPublisherConfiguration(PUBLISHER_ID);

        if (consentConfig != null) {
            // With consent data present, the label takes getConsentValue() from
            // ConsentStatusProvider; with null data it is forced to "0". notifyHiddenEvent then
            // sends the new label without a visible page event.
            consentConfig.setPersistentLabel("cs_ucfr", (consentData != null ? getConsentValue() : "0"));
            Analytics.notifyHiddenEvent();
        } else {
            SnoopyAnalytics2.logEventWithParams(publisherConfig, null, false);
        }
    }

    public void updateConfig(ConsentData consentData){
        applyConfiguration(consentData);
        updatePrivacy(consentData);
    }

    @VisibleForTesting
    public void updatePrivacy(ConsentData consentData) {
        // Consent info is pushed on every call, but the enabled flag changes only when data is
        // present. For example, isSaleOptedOut true disables syncing, and null data leaves the
        // previous flag unchanged.
        ConsentSync.setConsentInfo(createConsentInfo());
        if (consentData != null) {
            ConsentSync.setEnabled(!consentData.isSaleOptedOut());
        }
    }

}
