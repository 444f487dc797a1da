/*
 * Builds per-screen masking rules from the sensitiveData.android config section and answers
 * whether a given view should be masked. The constructor sets the global default mode from the
 * mode key, then turns each entry of screens into a ScreenMaskingRule keyed by screen name without
 * package. shouldMask finds the view's hosting activity, looks up a rule first by local class name
 * and then by simple class name, and otherwise falls back to the default mode for the view's type.
 */
package com.soltefen.mobile.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;

import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class MaskingConfig {

    public static final Logger logger = LogManager.getLogger(MaskingConfig.class);

    public final Map<String, ScreenMaskingRule> rules;


    public MaskingConfig(Context context, Config2 config) {
        // Ordered case-insensitively, so a lookup for "LoginActivity" finds a rule stored as
        // "loginactivity".
        rules = new ConcurrentSkipListMap<>(String.CASE_INSENSITIVE_ORDER);
        Config2 android = config.getSection("sensitiveData").getSection("android");
        // With no android section the map stays empty and the default mode keeps whatever value it
        // had, so shouldMask uses type defaults only.
        if (0 == android.size()) {
            logger.log('d', "android isn\u2019t configured");
            return;
        }

        Object maskingDefaultMode = android.get("mode");
        logger.log('d', "DefaultMaskingMode = %s", maskingDefaultMode);
        if (null != maskingDefaultMode) {
            // The default mode is static on ScreenMaskingRule, so it stays in effect for later
            // MaskingConfig instances too; an unknown name parses to 0, which setDefaultMode
            // rejects with a warning.
            ScreenMaskingRule.setDefaultMode(parseMaskingMode(String.valueOf(maskingDefaultMode)));
        }

        loadScreens(context, android);
    }

    /**
     * Returns the text after the last dot, e.g. "ui.LoginActivity" gives "LoginActivity"; null,
     * empty and dotless names come back unchanged, as does a name whose only dot is at index 0.
     */
    public static String stripPackageName(String className) {
        if (TextUtils.isEmpty(className)) {
            return className;
        }

        int lastDotAt = className.lastIndexOf(".");
        if (lastDotAt > 0) {
            return className.substring(lastDotAt + 1);
        }
        return className;
    }

    /**
     * Turns the list under key into properties, skipping entries whose id resolves to -1 and whose
     * label is empty. A missing or empty list yields an empty list, never null.
     */
    private static Collection<MaskViewProperty> parseViews(Context context, Map<String, Collection<Map<String, String>>> viewsConf, String key) {
        Collection<Map<String, String>> unmask_views = viewsConf.get(key);
        Collection<MaskViewProperty> list = new ArrayList<>();
        if (null != unmask_views && !unmask_views.isEmpty()) {
            for (Map<String, String> map : unmask_views) {
                int id = -1;
                String accLabel = null;
                if (map.containsKey("id")) {
                    // The id text is resolved through ViewUtils.resolveId; the skip test below
                    // treats -1 as unresolved.
                    id = ViewUtils.resolveId(context, String.valueOf(map.get("id")));
                }
                if (map.containsKey("accLabel")) {
                    accLabel = String.valueOf(map.get("accLabel"));
                }
                if (-1 == id && TextUtils.isEmpty(accLabel)) {
                    continue;
                }

                list.add(new MaskViewProperty(id, accLabel));
            }
        }
        return list;
    }

    private void loadScreens(Context context, Config2 android) {
        // A missing screens key gives an empty list, so no rules are added.
        Collection<Map> screens = (Collection<Map>) android.getCollection("screens", Collections.emptyList());
        logger.log('d', "working on screens %s", rules);

        for (Map content : screens) {
            // A missing name becomes the text "null" through String.valueOf and is still stored
            // under that key.
            String name = stripPackageName(String.valueOf(content.get("name")));
            // A missing or unknown mode parses to 0, which the rule constructor replaces with the
            // current default mode.
            int mode = parseMaskingMode(String.valueOf(content.get("mode")));
            Collection<MaskViewProperty> unmask_views = parseViews(context, content, "unmask_views");
            Collection<MaskViewProperty> mask_views = parseViews(context, content, "mask_views");
            Object closeOnSwipe = content.get("excludeOnSwipe");
            // Only an actual Boolean true enables the flag; a string such as "true" counts as
            // false.
            boolean excludeOnSwipe = closeOnSwipe instanceof Boolean && (boolean) closeOnSwipe;
            // A later screen with the same name, ignoring case, replaces the earlier rule.
            rules.put(name, new ScreenMaskingRule(name, mode, unmask_views, mask_views, excludeOnSwipe));
        }
    }

    /**
     * Looks up the name case-insensitively in ScreenMaskingRule.modes, e.g. "Strict" gives 3;
     * empty or unknown names log a warning and give 0, which no rule accepts as a mode.
     */
    private static int parseMaskingMode(String mode) {
        if (TextUtils.isEmpty(mode)) {
            logger.log('w', "Failed to getMaskingMode with empty value");
            return 0;
        }
        int result = 0;
        Integer mode1 = ScreenMaskingRule.modes.get(mode);
        if (null != mode1) {
            result = mode1;
        } else {
            logger.log('w', "Failed to getMaskingMode with %s value", mode);
        }
        return result;
    }

    /**
     * find view masking rule by the activity's local class name or simple name,
     * falling back to the default masking mode
     *
     * @param v the candidate for masking rule
     * @return whether the view should be masked (false for a null view)
     */
    final boolean shouldMask(View v) {
        if (null != v) {

            // Screen rules apply only to views with an id or a content description; other views go
            // straight to the type default.
            if (-1 != v.getId() || null != v.getContentDescription()) {
                Activity activity = null;
                Context context = v.getContext();
                int depth = 0;
                if (null != context) {
                    // unwrap at most 10 context wrappers looking for the hosting activity
                    while (context instanceof ContextWrapper && depth++ < 10) {
                        if (context instanceof Activity) {
                            activity = ((Activity) context);
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                }

                // If no activity turned up within the ten wrappers, or neither name has a rule,
                // control falls through to the type default.
                if (null != activity) {
                    // local activity name without package
                    ScreenMaskingRule rule = getRule(MaskingManager.getScreenName(activity));
                    if (null != rule) {
                        return rule.isMasked(v);
                    }
                    // short activity name (activity class name)
                    rule = getRule(MaskingManager.getActivitySimpleName(activity));
                    if (null != rule) {
                        return rule.isMasked(v);
                    }
                }
            }
            return ScreenMaskingRule.isMaskedByDefault(v.getClass());
        }
        return false;
    }

    /**
     * Returns null for a null or empty name, or when no rule matches it ignoring case.
     */
    final ScreenMaskingRule getRule(String name) {
        if (TextUtils.isEmpty(name)) {
            logger.log('d', "try to get activity with null");
            return null;
        }

        return rules.get(name);
    }
}
