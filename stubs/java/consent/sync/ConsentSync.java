// Stand-in for the consent-sync library (consent.sync.ConsentSync), which no registry serves: it keeps the
// latest consent record and whether syncing is enabled, for the SDKs that read them.
package consent.sync;

public final class ConsentSync {
    private static volatile ConsentInfo consentInfo;
    private static volatile boolean enabled;

    private ConsentSync() {
    }

    public static void setConsentInfo(ConsentInfo info) {
        consentInfo = info;
    }

    public static ConsentInfo getConsentInfo() {
        return consentInfo;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
