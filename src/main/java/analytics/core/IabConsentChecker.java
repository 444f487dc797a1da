package analytics.core;

import java.util.Map;

class IabConsentChecker  {

    /*
    IAB GDPR standard to check for purpose & vendor consent
     */

    static boolean isConsentGranted(Map<String, String> cookieData) {

        // Stays false unless every check below passes, so a missing key, a short string or a digit
        // other than 0 or 1 denies consent. The length minimums of 5 and 77 keep charAt(4) and
        // charAt(76) in range.
        boolean res = false;
        // check if cookie data is valid
        if (cookieData != null &&
                cookieData.containsKey("iabParsedPurposeConsents") &&
                cookieData.containsKey("iabParsedVendorConsents") &&
                cookieData.get("iabParsedPurposeConsents").length() >= 5 &&
                cookieData.get("iabParsedVendorConsents").length() >= 77) {

            String purposeDescription = cookieData.get("iabParsedPurposeConsents");

            //Purpose 1
            // getNumericValue to map string & int properly
            int b1Value = Character.getNumericValue(purposeDescription.charAt(0));

            // getNumericValue gives -1 for a non-digit and values such as 10 for 'a', so only '0'
            // and '1' pass.
            if (b1Value < 0 || b1Value > 1) {
                return res;
            }

            //purpose 5
            int b5Value = Character.getNumericValue(purposeDescription.charAt(4));

            if (b5Value < 0 || b5Value > 1) {
                return res;
            }

            //vendor consent at index 76
            int vendorConsent = Character.getNumericValue(cookieData.get("iabParsedVendorConsents").charAt(76));

            if (vendorConsent < 0 || vendorConsent > 1) {
                return res;
            }

            // consent is denied when any purpose or vendor consent = 0
            if ((vendorConsent & (b1Value & b5Value)) != 0) {
                // Reached only when all three digits are 1, because a single '0' makes the AND
                // zero.
                res = true;
            }
        }

        return res;
    }

}
