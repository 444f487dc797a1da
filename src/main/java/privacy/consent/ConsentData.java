package privacy.consent;

import java.util.Map;

/**
 * A GDPR Consent Data.
 */
public class ConsentData {
    /**
     * Holds the raw key-value consent record for one user. Every getter below treats a null map or
     * a missing key as "no value".
     */
    private Map<String, String> consentData;
    private String userId;

    ConsentData(String userId, Map<String, String> consentData) {
        this.userId = userId;
        this.consentData = consentData;
    }

    /**
     * Returns the CCPA privacy string of the consent record.
     *
     * @return The CCPA string, or null if the record has none.
     */
    String getCcpaString() {
        if (consentData != null && consentData.containsKey("iabCCPA")) {
            return consentData.get("iabCCPA");
        }
        return null;
    }

    public boolean isGdprApplicable() {
        if (consentData != null && consentData.containsKey("isGDPRJurisdiction")) {
            // Matches "true" in any letter case; any other value reads as not applicable.
            return consentData.get("isGDPRJurisdiction").equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean isSaleOptedOut() {
        if (consentData != null && consentData.containsKey("sellPersonalInformation")) {
            return consentData.get("sellPersonalInformation").equalsIgnoreCase("optedOut");
        }
        return false;
    }

    /**
     * Returns the map this object holds, not a copy.
     */
    public Map<String, String> getConsentData() {
        return consentData;
    }
}
