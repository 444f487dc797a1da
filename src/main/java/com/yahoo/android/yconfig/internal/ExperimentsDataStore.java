package com.yahoo.android.yconfig.internal;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed reads over a raw property map. The typed getters return null when the map is null, the key
 * is absent, or conversion fails. getValue returns "" in those cases.
 */
public class ExperimentsDataStore {

    public static final double DOUBLE_DEFAULT = 0.0;
    public static final float FLOAT_DEFAULT = 0.0F;
    public static final int INT_DEFAULT = 0;
    public static final long LONG_DEFAULT = 0L;
    private final HashMap<PropertyKey, Object> mExperimentsDataList;
    private final HashMap<String, String> mExperimentsMetaInfo;
    private boolean mIsEverAccessed = false;

    /**
     * Both maps are kept by reference. getExperimentsData and getExperimentsMetaInfo return these
     * same instances.
     */
    public ExperimentsDataStore(final HashMap<PropertyKey, Object> dataList, final HashMap<String, String> metaInfo) {
        mExperimentsDataList = dataList;
        mExperimentsMetaInfo = metaInfo;
    }

    /**
     * The flag only moves from false to true, and nothing here resets it.
     */
    public boolean getAccessFlag() {
        return mIsEverAccessed;
    }

    /**
     * Returns the value associated with a Property as a Boolean, null if nothing associated or converted.
     *
     * @see #getValue(PropertyKey)
     */
    public Boolean getBoolean(final PropertyKey key) {
        if (mExperimentsDataList == null) {
            return null;
        }
        Object val = mExperimentsDataList.get(key);
        if (val != null) {
            // Boolean.parseBoolean returns true only for "true" in any case and false for
            // everything else. So a present value never gives null: "yes" and 1 both give false.
            if (val instanceof Boolean) {
                return (Boolean) val;
            }
            try {
                return Boolean.parseBoolean(val.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the value associated with a Property as a Double, null if nothing associated or converted.
     *
     * @see #getValue(PropertyKey)
     */
    public Double getDouble(final PropertyKey key) {
        if (mExperimentsDataList == null) {
            return null;
        }
        Object val = mExperimentsDataList.get(key);
        if (val != null) {
            // Values of other types go through their text. The Integer 3 becomes "3" and then 3.0,
            // while "abc" gives null.
            if (val instanceof Double) {
                return (Double) val;
            }
            try {
                return Double.parseDouble(val.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Get the raw experiment data dumped into a HashMap. Useful for sharing information with other SDK's, debugging.
     *
     * @return the HashMap containing the raw experiment data. This should not be modified.
     */
    public HashMap<PropertyKey, Object> getExperimentsData() {
        return mExperimentsDataList;
    }

    /**
     * Returns the meta information about experiments.
     */
    public HashMap<String, String> getExperimentsMetaInfo() {
        return mExperimentsMetaInfo;
    }

    /**
     * Returns the value associated with a Property as a Float, null if nothing associated or converted.
     *
     * @see #getValue(PropertyKey)
     */
    public Float getFloat(final PropertyKey key) {
        if (mExperimentsDataList == null) {
            return null;
        }
        Object val = mExperimentsDataList.get(key);
        if (val != null) {
            if (val instanceof Float) {
                return (Float) val;
            }
            try {
                // As in getDouble: the Integer 2 gives 2.0f, and non-numeric text gives null.
                return Float.parseFloat(val.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the value associated with a Property as an Integer, null if nothing associated or conversion fails.
     *
     * @see #getValue(PropertyKey)
     */
    public Integer getInt(final PropertyKey key) {
        if (mExperimentsDataList == null) {
            return null;
        }
        Object val = mExperimentsDataList.get(key);
        if (val != null) {
            if (val instanceof Integer) {
                return (Integer) val;
            }
            try {
                // Only plain integer text parses. The Double 3.0 ("3.0") and the Long 3000000000
                // both fail and give null.
                return Integer.parseInt(val.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns JSON representation of the value associated with a Property, null if nothing associated or converted.
     *
     * @see #getValue(PropertyKey)
     */
    public JSONArray getJSONArray(final PropertyKey key) {
        if (mExperimentsDataList == null) {
            return null;
        }
        Object val = mExperimentsDataList.get(key);
        if (val != null) {
            Object obj = null;
            try {
                // A JSONException leaves obj null. A result that is not a JSONArray hits the
                // ClassCastException below and also gives null.
                obj = Parser.toJSON(val);
            } catch (JSONException e) {
                // Eat the exception
            }
            if (obj != null) {
                try {
                    return (JSONArray) obj;
                } catch (ClassCastException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns JSON representation of the value associated with a Property, null if nothing associated or converted.
     *
     * @see #getValue(PropertyKey)
     */
    public JSONObject getJSONObject(final PropertyKey key) {
        if (mExperimentsDataList == null) {
            return null;
        }
        Object val = mExperimentsDataList.get(key);
        if (val != null) {
            Object obj = null;
            try {
                obj = Parser.toJSON(val);
            } catch (JSONException e) {
                // Eat the exception
            }
            if (obj != null) {
                try {
                    // A result that is not a JSONObject, such as a JSONArray, hits the
                    // ClassCastException and gives null.
                    return (JSONObject) obj;
                } catch (ClassCastException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns the value associated with a Property as a Long, null if nothing associated or converted.
     *
     * @see #getValue(PropertyKey)
     */
    public Long getLong(final PropertyKey key) {
        if (mExperimentsDataList == null) {
            return null;
        }
        Object val = mExperimentsDataList.get(key);
        if (val != null) {
            if (val instanceof Long) {
                return (Long) val;
            }
            try {
                // The Integer 5 gives "5" and then 5L. Text with a decimal point, such as "5.0",
                // gives null.
                return Long.parseLong(val.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the value associated with a property as a String. This is the fall-back method to retrieve values
     * when the type is not known. If possible, try to use the appropriate getXXX(...) method to fetch/convert values.
     *
     * @return the String form of the value associated. If there was no value associated, the empty string "" instead
     *         of "null".
     */
    public String getValue(final PropertyKey key) {
        if (mExperimentsDataList == null) {
            return "";
        }
        // Absent keys and keys mapped to null both give "", never "null".
        if (mExperimentsDataList.get(key) == null) {
            return "";
        }
        return mExperimentsDataList.get(key).toString();
    }

    /**
     * Flag set for the first access of the experiment data.
     */
    public void setAccessFlag() {
        mIsEverAccessed = true;
    }
}
