/*
 * Pairs a URL pattern with the redaction actions for the request and response payloads of matching
 * URLs. The constructor stores the caller's collections themselves, not copies.
 */
package com.soltefen.mobile;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * The payload redaction actions for the URLs that match {@link #urlPattern}.
 */
public class MaskingRule {

    public final Pattern urlPattern;
    public final Collection<MaskingAction> requestRules;
    public final Collection<MaskingAction> responseRules;

    public MaskingRule(Pattern urlPattern, Collection<MaskingAction> requestRules, Collection<MaskingAction> responseRules) {
        this.urlPattern = urlPattern;
        this.requestRules = requestRules;
        this.responseRules = responseRules;
    }
}
