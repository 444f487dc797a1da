package com.soltefen.mobile.events;

import android.text.TextUtils;

import com.soltefen.mobile.MaskingAction;
import com.soltefen.mobile.MaskingRule;
import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.ConfigListener;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class encapsulates the relevant logic that handles filtering of urls to be excluded from the instrumented
 * events.
 */
public class UrlFilter implements ConfigListener {

    private static final Logger log = LogManager.getLogger(UrlFilter.class);

    /**
     * compiled patterns to be used as filters
     */
    private List<Pattern> urlPatterns;


    /**
     * Masking rules in configuration order. findMask returns the first whose pattern matches.
     */
    private Collection<MaskingRule> captureFilters;

    /**
     * mapping between action type string representation to its numeric value
     */
    private final static Map<String, Integer> actionTypes = new HashMap<String, Integer>();

    static {
        // Any other actionType string maps to 0.
        actionTypes.put("dropPayload", 1);
        actionTypes.put("maskField", 2);
    }


    public UrlFilter() {
        captureFilters = new ArrayList<MaskingRule>();
        // The "thickclient" pattern is present before any configuration arrives.
        urlPatterns = new ArrayList<Pattern>();
        // always filter out urls containing thickclient
        urlPatterns.add(0, Pattern.compile("thickclient"));
    }

    /**
     * parse actions that determines the payloads and fields to mask
     *
     * @param rootPath to check
     * @return collection of actions
     */
    private static Collection<MaskingAction> parseActions(String rootPath, Config2 conf) {
        conf = conf.getSection(rootPath);
        // Ordering and duplicate handling follow MaskingAction's natural order.
        Collection<MaskingAction> actions = new TreeSet<MaskingAction>();
        if (!conf.isEmpty()) {
            for (Config2 actionConf : conf.getSections("actions")) {
                String actionType = actionConf.getValue("actionType", "");
                String pattern = actionConf.getValue("pattern", "");

                // if actionType is not properly entered, action is defaulted to 0
                int action = actionTypes.containsKey(actionType) ? actionTypes.get(actionType) : 0;
                // getBytes uses the platform default charset.
                actions.add(new MaskingAction(action, pattern.getBytes()));
            }
        }
        return actions;
    }

    /**
     * parse masking or payload filter rule
     *
     * @param conf to inspect
     * @return collection of parsed <code>MaskingRule</code>
     */
    private static Collection<MaskingRule> parseMasking(Config2 conf) {
        Collection<MaskingRule> configs = new ArrayList<MaskingRule>();
        conf = conf.getSection("rawCapture");
        if (!conf.isEmpty()) {
            for (Config2 filterConf : conf.getSections("masking")) {
                if (!filterConf.isEmpty()) {
                    // A missing or invalid urlRegex makes compile throw. That rule is logged and
                    // skipped, and the others are kept.
                    String nameExpr = (String) filterConf.get("urlRegex");
                    try {
                        Collection<MaskingAction> requestActions = parseActions("request", filterConf);
                        Collection<MaskingAction> responseActions = parseActions("response", filterConf);
                        configs.add(new MaskingRule(Pattern.compile(nameExpr), requestActions, responseActions));
                    } catch (Exception e) {
                        log.log('e', "failed to compile regular expression=%s", nameExpr, e);
                    }

                }
            }
        }
        return configs;
    }

    /**
     * Finds the configuration that should be applied (actions for request/response body along with regex related
     * information). All filters are checked in order on the provided url and the first match is returned.
     *
     * @param fieldExpr url to match.
     * @return a configuration if found, and <code>null</code> otherwise.
     */
    public final MaskingRule findMask(String fieldExpr) {
        // A null or empty URL never gets a mask.
        if (TextUtils.isEmpty(fieldExpr)) {
            log.log('w',  "filter out empty url =%s", fieldExpr);
            return null;
        }
        MaskingRule match = null;
        // search for first matcher

        for (MaskingRule filter : captureFilters) {
            try {
                final Matcher matcher = filter.urlPattern.matcher(fieldExpr);
                // find() matches anywhere in the URL, so an unanchored pattern matches substrings.
                if (null != matcher && matcher.find()) {
                    log.log('d', "filter Payload event for matcher=%s", matcher);
                    match = filter;
                    break;
                }
            } catch (Exception e) {
                log.log('e', "failed to matches for url=%s", fieldExpr);
            }
        }
        return match;
    }

    /**
     * check whether payload for the specified url should be dropped or not.
     *
     * @param url the url to check payload drop for
     * @return <code>true</code> in case the payload should be dropped.
     */
    final boolean shouldDrop(String url) {
        // A null or empty URL is always dropped.
        if (TextUtils.isEmpty(url)) {
            log.log('w', " filter out empty url =%s", url);
            return true;
        }
        for (Pattern matcher : urlPatterns) {
            try {
                final Matcher matchedRegex = matcher.matcher(url);
                if (null != matchedRegex && matchedRegex.find()) {
                    log.log('d', " filter Payload event for matcher=%s", matchedRegex);
                    // url matched the regular expression, reporting or masking is not required
                    return true;
                }
            } catch (Exception e) {
                log.log('e', "failed to matches for url=%s", url);
            }
        }
        // payload can be captured
        return false;
    }

    /**
     * specifies the required sampling ratios for this component.
     *
     * @return configuration ratios.
     */
    @Override
    public final Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }

    /**
     * update self post parsing configuration information
     *
     * @param conf just parsed
     */
    @Override
    public final void onConfig(Config2 conf) {
        captureFilters = parseMasking(conf);
        // Replaces the whole list, so patterns from an earlier configuration do not carry over.
        urlPatterns = new ArrayList<Pattern>();
        Config2 rawCapture = conf.getSection("rawCapture");
        for (String pattern : rawCapture.getCollection("urlRegex", Collections.<String>emptySet())) {
            try {
                urlPatterns.add(Pattern.compile(pattern));
            } catch (Exception e) {
                // Each bad pattern is skipped on its own, and the rest still apply.
                log.log('e', "failed to compile regular expression=%s", pattern);
            }
        }
        if (urlPatterns.isEmpty()) {
            log.log('d', "no url regular expression filter received");
        } else {
            log.log('d', "received new url regular expression filters =%s", urlPatterns);
        }
        // "thickclient" is added after the empty check, so the log reflects only configured
        // patterns and the list is never empty.
        urlPatterns.add(0, Pattern.compile("thickclient"));
    }
}
