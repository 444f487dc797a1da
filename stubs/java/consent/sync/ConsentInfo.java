// Stand-in for the consent-sync library's consent record, which no registry serves: it holds what
// ConsentStatusProvider hands over.
package consent.sync;

import java.util.Map;

public class ConsentInfo {
    public final boolean applies;
    public final boolean regulated;
    public final Map<String, String> policyData;

    public ConsentInfo(boolean applies, boolean regulated, Map<String, String> policyData) {
        this.applies = applies;
        this.regulated = regulated;
        this.policyData = policyData;
    }
}
