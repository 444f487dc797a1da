package analytics.core;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Map;

public abstract class ConsentStatusProvider {

    /**
     * Denotes whether user resides in a regulated region
     * @return boolean indicating whether user's region is regulated
     */
    protected abstract boolean isRegulated();

    /**
     * Signals if user has opted out based on user consent
     * @return boolean indicating whether the user has opted out
     */
    protected abstract boolean isOptedOut();

    /**
     * @return Map containing consent information
     */
    protected abstract Map<String,String> getPolicyData();

    consent.sync.ConsentInfo createConsentInfo(){
       return new consent.sync.ConsentInfo(true, isRegulated(), getPolicyData());
    }

    /**
     * Returns "1" when consent is given, "0" when it is not, and an empty string
     * when it cannot be determined for an unregulated region.
     */
    @NonNull String getConsentValue(){
        // Null or empty policy data gives "0", whatever the region.
        String consentValue = "0";

        Map<String,String> consentInfo = getPolicyData();

        if(consentInfo != null && !consentInfo.isEmpty()) {
            // Unregulated: only US or CCPA jurisdictions can yield "0" or "1", and every other
            // case gives "". Regulated: "1" only when IabConsentChecker grants consent.
            if (!isRegulated()) {
                if(isUsJurisdiction(consentInfo)) {
                    // An opt-out wins over any sellPersonalInformation value.
                    if (isOptedOut()) {
                        consentValue = "0";
                    } else if (consentInfo.containsKey("sellPersonalInformation")) {
                        if (consentInfo.get("sellPersonalInformation").equalsIgnoreCase("optedIn")) {
                            consentValue = "1";
                        } else {
                            consentValue = "";
                        }
                    } else {
                        consentValue = "";
                    }
                } else {
                    consentValue = "";
                }

            } else if (IabConsentChecker.isConsentGranted(consentInfo)) {
                consentValue = "1";
            }
        }

        return consentValue;
    }

    /**
     * Case-insensitive match on "CCPA" or "US". A null map or a missing key gives false.
     */
    @VisibleForTesting
    boolean isUsJurisdiction(Map<String,String> consentInfo){
        boolean usJurisdiction = false;

        if (consentInfo != null && consentInfo.containsKey("jurisdictionType")) {
            String jurisdiction = consentInfo.get("jurisdictionType");
            usJurisdiction = jurisdiction.equalsIgnoreCase("CCPA") || jurisdiction.equalsIgnoreCase("US");
        }

        return usJurisdiction;
    }
}
