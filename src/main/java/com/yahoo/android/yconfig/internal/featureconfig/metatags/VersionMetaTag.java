/*
 * Picks a value from a map whose keys are version rules by testing each rule against the version
 * string the tag was built with. A bare version means equality, and the prefixes ">=", "<=", ">",
 * "<" and "~>" select the other comparisons in SemanticVersion. "__def" supplies a fallback. The
 * first matching entry in iteration order wins. When nothing matches the result is the default, or
 * null if there is none.
 */
package com.yahoo.android.yconfig.internal.featureconfig.metatags;

import com.yahoo.android.yconfig.internal.featureconfig.MetaTagType;

import java.util.Map;

public class VersionMetaTag implements MetaTag {

    private String currentVersion;

    public VersionMetaTag(String version) {
        currentVersion = version;
    }

    /**
     * Splits on dots and parses the first three pieces. A piece that is missing or not an integer
     * becomes -1, and any further pieces are ignored. For example, "11.0" gives (11, 0, -1) and
     * "8.1.0-beta" gives (8, 1, -1). A null string gives null.
     */
    private SemanticVersion getSemanticVersionFromOSVersionString(String OSVersion) {
        if (OSVersion != null) {

            int major = -1;
            int minor = -1;
            int patch = -1;
            String[] pieces = OSVersion.split("\\.");

            if (pieces.length > 0) {
                try {
                    major = Integer.parseInt(pieces[0]);
                } catch(NumberFormatException e) {
                    major = -1;
                }
            }

            if (pieces.length > 1) {
                try {
                    minor = Integer.parseInt(pieces[1]);
                } catch(NumberFormatException e) {
                    minor = -1;
                }
            }

            if (pieces.length > 2) {
                try {
                    patch = Integer.parseInt(pieces[2]);
                } catch(NumberFormatException e){
                    patch = -1;
                }
            }

            return new SemanticVersion(major, minor, patch);
        }
        return null;
    }

    @Override
    public MetaTagType getMetaTagType() {
        return MetaTagType.MetaTagTypeTypeOSVersion;
    }

    @Override
    public Object resolve(Object configObject) {

        if (configObject instanceof Map) {
            Object defaultObject = null;
            Map jsonObjectDictionary = (Map)configObject;

            for (Object object : jsonObjectDictionary.entrySet()) {
                Map.Entry entry = (Map.Entry)object;

                String version = (String) entry.getKey();
                Object value = entry.getValue();

                // "__def" is matched exactly, case included, and before trimming. It is returned
                // only when no rule matches, wherever it sits in the map.
                if (version.equals("__def")) {
                    defaultObject = value;
                } else {
                    version = version.trim();

                    // Keys that are empty after trimming are skipped, not treated as rules.
                    if (!version.equals("")) {
                        boolean isEqualToRule = true;
                        // The patterns overlap: a ">=" key also matches "^>", and a "<=" key also
                        // matches "^<". The prefix-stripping and comparison chains below check the
                        // two-character operators first, so ">=11" is stripped to "11" and
                        // compared with isGreaterThanOrEqualTo, not with isGreaterThan.
                        boolean isGreaterThanOrEqualToRule = version.matches("^>=(.*)");
                        boolean isLessThanOrEqualToRule = version.matches("^<=(.*)");
                        boolean isGreaterThanRule = version.matches("^>(.*)");
                        boolean isLessThanRule = version.matches("^<(.*)");
                        boolean isOptimisticallyGreaterThanOrEqualToRule = version.matches("^~>(.*)");

                        // A key counts as an equality rule only when no operator flag is set, as
                        // in "11.0".
                        isEqualToRule &= !isGreaterThanOrEqualToRule;
                        isEqualToRule &= !isLessThanOrEqualToRule;
                        isEqualToRule &= !isGreaterThanRule;
                        isEqualToRule &= !isLessThanRule;
                        isEqualToRule &= !isOptimisticallyGreaterThanOrEqualToRule;

                        if (isOptimisticallyGreaterThanOrEqualToRule) {
                            version = version.substring(2);
                        } else if (isGreaterThanOrEqualToRule || isLessThanOrEqualToRule) {
                            version = version.substring(2);
                        } else if (isLessThanRule || isGreaterThanRule) {
                            version = version.substring(1);
                        }

                        // Both sides are parsed again for every rule. For example, with current
                        // "11.2" and key ">=11.0", the rule becomes (11, 0, -1), and 11.2 >= 11.0
                        // returns that entry's value.
                        SemanticVersion current = getSemanticVersionFromOSVersionString(currentVersion);
                        SemanticVersion rhs = getSemanticVersionFromOSVersionString(version);

                        if (isEqualToRule) {
                            isEqualToRule = current.isEqualTo(rhs);
                        } else if (isGreaterThanOrEqualToRule) {
                            isEqualToRule = current.isGreaterThanOrEqualTo(rhs);
                        } else if (isGreaterThanRule) {
                            isEqualToRule = current.isGreaterThan(rhs);
                        } else if (isLessThanOrEqualToRule) {
                            isEqualToRule = current.isLessThanOrEqualTo(rhs);
                        } else if (isLessThanRule) {
                            isEqualToRule = current.isLessThan(rhs);
                        } else if (isOptimisticallyGreaterThanOrEqualToRule) {
                            isEqualToRule = current.isOptimisticallyValid(rhs);
                        }

                        if (isEqualToRule) {
                            return value;
                        }
                    }
                }
            }

            // Reached when no rule matched. The result is null if the map had no "__def".
            return defaultObject;
        }

        // Input that is not a map yields null. FeatureMetaTagProcessor then substitutes an empty
        // string, list or map to match the raw value.
        return null;
    }
}
