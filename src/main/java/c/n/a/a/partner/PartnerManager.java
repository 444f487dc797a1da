package c.n.a.a.partner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import analytics.core.LogLevel;

import com.yahoo.mobile.client.share.logging.Log;

/**
 * Helper class to find partner settings about a pre-loaded/partner installation.
 */
public class PartnerManager {
    private static class PartnerInfo {
        String partnerId;

        String campaignId;

        String partnerName;

        String hsPart;
    }

    private static PartnerManager instance;

    private final PartnerInfo partnerInfo;

    private final boolean preInstalled;

    private final String installationPartner;

    private String installReferrer;

    private PartnerManager(Context context, LogLevel logLevel) {
        // Check if current application is pre-installed in the system.
        preInstalled = checkPreInstalled(context);
        // Read partner setting related to a partner installation thanks to system settings.
        installationPartner = readInstallationPartner(context);
        // Read partner info from system settings.
        partnerInfo = readPartnerInfo(context);
        // Set log level
        this.logLevel = logLevel;
        if (context != null && context.getApplicationContext() != null) {
            readInstallReferrer(context);
            registerReceiver(context);
        } else {
            installReferrer = null;
        }
    }

    /**
     * Gets an instance of a partner manager.
     * @param context application context
     * @return PartnerManager
     */
    public static synchronized PartnerManager getInstance(Context context,
            LogLevel logLevel) {
        if (instance == null) {
            instance = new PartnerManager(context.getApplicationContext(), logLevel);
        }
        return instance;
    }

    private String readInstallationPartner(Context context) {
        if (context == null) {
            Log.e("PartnerManager", "Can not get the context.");
            return null;
        }

        String packageName = context.getPackageName();
        if (packageName == null) {
            Log.e("PartnerManager",
                    "Can not get the package name of the current application.");
            return null;
        }

        String installPartner = PartnerSettingsReader
                .readEncryptedSetting(context, "installation.", packageName);
        if (logLevel.getLevel() >= LogLevel.BASIC.getLevel()) {
            Log.d("PartnerManager", "Is " + packageName + " installed thanks to a partner ? : "
                    + (installPartner != null ? "yes (" + installPartner + ")" : "no"));
        }
        return installPartner;
    }

    private boolean checkPreInstalled(Context context) {
        if (context == null) {
            Log.e("PartnerManager", "Can not get the context.");
            return false;
        }

        // Get packageManager to access app info
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            Log.e("PartnerManager",
                    "Can not get the packageManager from the context.");
            return false;
        }
        // Get the package name of the current application.
        String packageName = context.getPackageName();
        if (packageName == null) {
            Log.e("PartnerManager",
                    "Can not get the package name of the current application.");
            return false;
        }

        boolean isPreInstalled = false;
        try {
            // Get the application info of the current application.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            // Test if the current application is pre-installed.
            if (applicationInfo == null) {
                Log.e("PartnerManager",
                        "Can not get the ApplicationInfo of the current application.");
                return false;
            }
            isPreInstalled = ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                || ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
            if (logLevel.getLevel() >= LogLevel.BASIC.getLevel()) {
                Log.d("PartnerManager",
                        "Is " + packageName + " pre-installed ? : " + isPreInstalled);
            }
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Log.e("PartnerManager",
                    "Can not access the package information of the current application.",
                    nameNotFoundException);
        }

        return isPreInstalled;
    }

    private PartnerInfo readPartnerInfo(Context context) {
        if (context == null) {
            Log.e("PartnerManager", "Can not get the context.");
            return null;
        }

        // Create container to keep the partner info.
        PartnerInfo info = new PartnerInfo();

        // Read the partner info from the more recent source.
        info.partnerId = PartnerSettingsReader.readEncryptedSetting(context, "meta.", "partner_id");
        info.campaignId = PartnerSettingsReader.readEncryptedSetting(context, "meta.", "campaign_id");
        info.partnerName =
                PartnerSettingsReader.readEncryptedSetting(context, "meta.", "partner_name");
        info.hsPart = PartnerSettingsReader.readEncryptedSetting(context, "meta.", "hspart");

        if (info.partnerId == null && info.campaignId == null && info.partnerName == null
                && info.hsPart == null) {
            // If partner info are not yet found, read them from the metadata of the
            // com.yahoo.android.locker package.
            try {
                ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo("com.yahoo.android.locker",
                                PackageManager.GET_META_DATA);
                if (applicationInfo == null || applicationInfo.metaData == null) {
                    // Can not find any source for partner info. Return no partner info.
                    return null;
                }
                info.partnerId = applicationInfo.metaData.getString("partner_id");
                info.campaignId = applicationInfo.metaData.getString("campaign_id");
                info.partnerName = applicationInfo.metaData.getString("partner_name");
                info.hsPart = applicationInfo.metaData.getString("hspart");
            } catch (PackageManager.NameNotFoundException ignored) {
                // Can not find any source for partner info. Return no partner info.
                return null;
            }
        }
        return info;
    }

    /**
     * Gets the campaign ID of the partner who distributed this app.
     * @return campaign ID, if there is one.
     */
    public String getCampaignId() {
        if (partnerInfo == null) {
            return null;
        }

        return partnerInfo.campaignId;
    }

    LocalBroadcastManager localBroadcastManager;

    /**
     * Gets the install referrer read from the shared preferences.
     * @return InstallReferrer
     */
    public String getInstallReferrer() {
        return installReferrer;
    }

    /**
     * Gets the partner ID of the partner who distributed this app.
     * @return partner ID, if there is one.
     */
    public String getPartnerId() {
        if (partnerInfo == null) {
            return null;
        }

        return partnerInfo.partnerId;
    }

    /**
     * Indicate if the current application is installed thanks to a partner or not.
     * @return true if application is installed thanks to a partner, otherwise false.
     */
    public boolean hasInstallationPartner() {
        return installationPartner != null && !"preinstalled".equals(installationPartner);
    }

    /**
     * Indicate if the current application is pre-installed or not.
     * @return true if application is preloaded in the system, otherwise false.
     */
    public boolean isPreinstalled() {
        return preInstalled || installationPartner != null &&
            "preinstalled".equals(installationPartner);
    }

    private LogLevel logLevel = LogLevel.NONE;
    IntentFilter intentFilter;

    private BroadcastReceiver installReferrerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.yahoo.mobile.client.android.snoopy.partner.INSTALL_REFERRER_RECEIVED"
                    .equalsIgnoreCase(intent.getAction())) {
                readInstallReferrer(context);
                registerReceiver(context);
                if (localBroadcastManager != null) {
                    localBroadcastManager.unregisterReceiver(installReferrerReceiver);
                }
            }
        }
    };

    private void registerReceiver(Context context) {
        if (TextUtils.isEmpty(installReferrer)) {
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
            intentFilter = new IntentFilter();
            intentFilter.addAction(
                    "com.yahoo.mobile.client.android.snoopy.partner.INSTALL_REFERRER_RECEIVED");
            localBroadcastManager.registerReceiver(installReferrerReceiver, intentFilter);
        }
    }

    private void readInstallReferrer(Context context) {
        // Read persisted install referral data
        SharedPreferences sharedPreferences =
                context.getApplicationContext().getSharedPreferences(
                        "com.yahoo.mobile.client.android.snoopy.partner", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            installReferrer = null;
            return;
        }
        installReferrer = sharedPreferences.getString("INSTALL_REFERRER", null);
    }

}
