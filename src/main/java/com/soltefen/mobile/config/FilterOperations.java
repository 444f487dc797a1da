package com.soltefen.mobile.config;

import com.soltefen.mobile.DeviceData;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.JsonUtils;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class FilterOperations {

    private static final Logger LOG = LogManager.getLogger(FilterOperations.class);

    /**
     * Rebuilt from the device data passed in each call; holds the values of the latest call.
     */
    public static Map<String, Object> featureValues;

    static Object getDeviceValue(DeviceData dd, String fieldName) {
        // Keys are case-insensitive, so "OSNAME" finds "osName".
        Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER) {{
            put("manufacturer", JsonUtils.safeGetString(dd.json, "manufacturer"));
            put("osName", JsonUtils.safeGetString(dd.json, "osName"));
            put("model", dd.getModel());
            put("connection", String.valueOf(dd.connection));
            put("core", JsonUtils.safeGetString(dd.json, "core"));
            put("ram", JsonUtils.safeGetInt(dd.json, "ram"));
        }};
        // osVersion is added only if it parses as a VersionNumber; otherwise lookups for it
        // return null.
        try {
            values.put("osVersion", new VersionNumber(dd.getOsVersion()));
        }
        catch (RuntimeException re) {
            LOG.log('w',
                    "Device os version %s is unexpected as legit version for device %s, filtering based osVersion is not supported",
                                dd.getOsVersion(),
                                  dd);
        }
        featureValues = values;
        return values.get(fieldName);
    }

    public enum FilterOperation implements OperationPredicate {
        eq {
            @Override
            public boolean test(Object filterValue, Object actualValue) {
                if (filterValue instanceof String && actualValue instanceof String) {
                    return ((String) filterValue).equalsIgnoreCase((String) actualValue);
                }
                if (actualValue instanceof VersionNumber) {
                    return ((VersionNumber) actualValue).compareVersion(VersionNumber.fromObject(filterValue)) == 0;
                }
                // Uses equals, which is type-strict: Integer 4 does not equal Long 4. A null
                // filter value throws NullPointerException.
                return filterValue.equals(actualValue);
            }
        },
        nq {
            @Override
            public boolean test(Object filterValue, Object actualValue) {
                return !(eq.test(filterValue, actualValue));
            }
        },
        /**
         * Numbers of any type compare as doubles. Otherwise only a VersionNumber can match;
         * strings never do.
         */
        gt {
            @Override
            public boolean test(Object filterValue, Object actualValue) {
                // if both are numbers compare as doubles
                if (filterValue instanceof Number && actualValue instanceof Number) {
                    return ((Number) actualValue).doubleValue() > ((Number) filterValue).doubleValue();
                }
                // check if the actual value is a version number
                return (actualValue instanceof VersionNumber) && ((VersionNumber) actualValue).compareVersion(VersionNumber.fromObject(filterValue)) > 0;
            }
        },
        lt {
            @Override
            public boolean test(Object filterValue, Object actualValue) {
                // if both are numbers compare as doubles
                if (filterValue instanceof Number && actualValue instanceof Number) {
                    return ((Number) actualValue).doubleValue() < ((Number) filterValue).doubleValue();
                }
                // check if the actual value is a version number
                return (actualValue instanceof VersionNumber) && ((VersionNumber) actualValue).compareVersion(VersionNumber.fromObject(filterValue)) < 0;
            }
        },
        /**
         * Case-sensitive prefix test on strings only; other types are always false.
         */
        s {
            @Override
            public boolean test(Object filterValue, Object actualValue) {
                return (filterValue instanceof String) && (actualValue instanceof String) && ((String) actualValue).startsWith((String) filterValue);
            }
        },
        /**
         * Substring test for two strings; otherwise membership of the actual value in a filter
         * collection.
         */
        c {
            @Override
            public boolean test(Object filterValue, Object actualValue) {
                if (filterValue instanceof String && actualValue instanceof String) {
                    return ((String) actualValue).contains((String) filterValue);
                }

                // if the filter value is a collection and the actual value is a version
                // then all items of the filter collection are transformed into version objects
                if ((filterValue instanceof Collection) && actualValue instanceof VersionNumber) {
                    // Each item is converted to a VersionNumber, so the list [7, "8.1"] matches
                    // 8.1.0.
                    Collection<VersionNumber> versions = VersionNumber.fromCollection((Collection<?>) filterValue);
                    return versions.contains(actualValue);
                }

                // if the filter value is a collection of strings and actualValue is a string
                // validate if the collection contains actualValue ignoring case
                if (filterValue instanceof Collection && actualValue instanceof String) {
                    // Assumes every item is a String, and compares without regard to case.
                    for (String val : ((Collection<String>) filterValue)) {
                        // Compare Strings ignoring case.
                        if (val.equalsIgnoreCase((String) actualValue)) {
                            return true;
                        }
                    }
                    return false;
                }

                // default - check the filter collection contains the actual value as is
                return (filterValue instanceof Collection) && ((Collection<?>) filterValue).contains(actualValue);
            }
        }
    }

    /**
     * Logical operator enumeration.
     */
    enum LogicalOperator {
        /**
         * Only and and or are evaluated; xor makes NestedQuery throw.
         */
        and, or, xor
    }

    /**
     * Predicate for operation on a filter and the actual value received from device data.
     */
    interface OperationPredicate {
        /**
         * Test a feature equity filter against a field value.
         * @param filterValue the value from the config
         * @param actualValue the value as received from a device data.
         * @return true if there is a match
         */
        boolean test(Object filterValue, Object actualValue);
    }
}
