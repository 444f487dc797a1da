/*
 * Decides whether a view on one screen is masked by comparing the view type's level with the
 * screen's mode and then applying per-view exceptions. Modes are ordered input 1, textual 2,
 * strict 3; a view type maps to 1 for inputs, date selectors and web views, 2 for labels and 3
 * otherwise, and a mode masks every type whose level is at or below it. A static default mode,
 * initially 1, covers invalid rule modes and views with no matching rule.
 */
package com.soltefen.mobile.lifecycle;

import android.text.TextUtils;
import android.view.View;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view.DefaultViewNamer;
import com.soltefen.mobile.view.ViewNameResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ScreenMaskingRule {

    static final Map<String, Integer> modes;
    private static int defaultMode = 1;
    private static final ViewNameResolver typeResolver;
    private static final Logger logger;

    static {
        // mode name to mode value: input=1, textual=2, strict=3
        Map<String, Integer> modesMap = new HashMap<>();
        modesMap.put("input", 1);
        modesMap.put("textual", 2);
        modesMap.put("strict", 3);
        // Case-insensitive, so "STRICT" and "strict" both resolve to 3.
        modes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        modes.putAll(modesMap);
        typeResolver = new DefaultViewNamer();
        logger = LogManager.getLogger(ScreenMaskingRule.class);
    }

    private final String screenName;
    /**
     * Scratch object that isMasked fills from the view and clears in its finally block.
     */
    private final MaskViewProperty probe;
    private final Collection<MaskViewProperty> unmaskViews;
    final Collection<MaskViewProperty> maskViews;
    /**
     * Always 1, 2 or 3 once constructed.
     */
    private Integer mode;
    final boolean excludeOnSwipe;

    public ScreenMaskingRule(String screenName) {
        // Mode 0 is not a known mode, so this rule takes the current default.
        this(screenName, 0, null, null, false);
    }

    // mask mode / unmask id / mask id
    ScreenMaskingRule(String screenName, int mode, Collection<MaskViewProperty> unmaskViews, Collection<MaskViewProperty> maskViews, boolean excludeOnSwipe) {
        if (TextUtils.isEmpty(screenName)) {
            throw new IllegalArgumentException("screen name can't by empty");
        }

        this.screenName = screenName;
        this.unmaskViews = null == unmaskViews ? new ArrayList<>() : unmaskViews;
        this.maskViews = null == maskViews ? new ArrayList<>() : maskViews;
        this.excludeOnSwipe = excludeOnSwipe;
        probe = new MaskViewProperty();
        // Captures the default at construction; a later setDefaultMode does not change existing
        // rules.
        this.mode = modes.containsValue(mode) ? mode : defaultMode;
    }

    /**
     * Maps a display name from the type resolver to a level, e.g. "Label" gives 2 and an unlisted
     * name such as "Button" gives 3.
     */
    private static int modeForViewType(String type) {
        if ("Input".equalsIgnoreCase(type) ||
                "DateSelector".equalsIgnoreCase(type) ||
                "WebView".equalsIgnoreCase(type)) {
            return 1;
        }

        if ("Label".equalsIgnoreCase(type)) {
            return 2;
        }

        return 3;
    }

    public static void setDefaultMode(int defaultMode) {
        // Setting the current value again also logs the warning, because the first test fails.
        if (defaultMode != ScreenMaskingRule.defaultMode && modes.containsValue(defaultMode)) {
            ScreenMaskingRule.defaultMode = defaultMode;
        } else {
            logger.log('w', "Failed to set new default masking mode with %d value", defaultMode);
        }
    }

    static boolean isStrictDefault() {
        return defaultMode == 3;
    }

    static boolean isMaskedByDefault(Class<? extends View> clazz) {
        int type = modeForViewType(typeResolver.getDisplayName(clazz));

        // if the view masked by current mode it should be masked
        return defaultMode >= type;
    }

    public final boolean isMasked(View v) {
        Class<? extends View> clazz = v.getClass();

        try {
            // accLabel stays null when there is no description, because the previous reset cleared
            // it.
            probe.id = v.getId();
            if (null != v.getContentDescription()) {
                probe.accLabel = v.getContentDescription().toString();
            }
            // check if view type masked or not by current rule
            int type = modeForViewType(typeResolver.getDisplayName(clazz));
            // if the view masked by current mode (input lower than textual, textual lower than strict)
            if (mode >= type) {
                // contains calls probe.equals on each entry, so the view's own id or description
                // must match the entry's.
                return !unmaskViews.contains(probe); // if did not unmask it should be masked
            }

            return maskViews.contains(probe); // if masked it should be masked
        } finally {
            // Reset even when an exception escapes, so the next call starts from id -1 and no
            // label.
            probe.reset();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ScreenMaskingRule) {
            ScreenMaskingRule rule = (ScreenMaskingRule) obj;
            // excludeOnSwipe is not part of the comparison.
            return screenName.equalsIgnoreCase(rule.screenName) &&
                    mode.intValue() == rule.mode.intValue() &&
                    unmaskViews.equals(rule.unmaskViews) &&
                    maskViews.equals(rule.maskViews);
        }
        return false;
    }

    final boolean isStrictMode() {
        return 3 == mode;
    }

    @Override
    public int hashCode() {
        // Uses only the screen name, folded per char so names equal ignoring case share a hash.
        int h = 0;
        for (int i = 0; i < screenName.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(screenName.charAt(i)));
        }
        return h;
    }
}
