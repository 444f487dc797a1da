package com.yahoo.android.yconfig;

import android.content.Context;

import com.yahoo.android.yconfig.internal.ExperimentsDataStore;
import com.yahoo.android.yconfig.internal.PropertyKey;
import com.yahoo.android.yconfig.internal.SnapShots;
import com.yahoo.android.yconfig.internal.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class represents the configuration of a domain and offers accessors to all configurations values
 * of {@link Integer}, {@link String}, {@link Double}, {@link Float}, {@link Long}, {@link Boolean}, {@link org.json.JSONObject} and {@link org.json.JSONArray}.
 */
public class Config {
    private Object mSetupLock;
    /**
     * Both snapshots are fetched from this holder on every call, so a snapshot replaced after
     * construction is seen by the next read. The holder must be non-null because every accessor
     * dereferences it.
     */
    private final SnapShots mSnapShots;
    private final String mDomain;
    /**
     * Used only to turn resource ids into parameter names. The int-id overloads are the only paths
     * that touch it.
     */
    private Context mContext;

    /**
     * The config cache policy of accessors of the {@link Config}.
     */
    public enum CachePolicy {
        UseLocalCache,

        UseLocalCacheNoDisqualification,

        IgnoreLocalCache
    }

    private static final int WAIT_TIMEOUT = 2000;

    /**
     * Passes a null setup lock. No accessor in this class reads mSetupLock, so the two
     * constructors behave the same for every getter here.
     */
    public Config(Context context, String domain, SnapShots snapShots) {
        this(context, domain, null, snapShots);
    }

    /**
     * Returns the fully qualified name, for example "com.example:bool/show_banner" rather than
     * "show_banner". A parameter read by id must therefore be stored under that full name. An id
     * with no matching resource makes Resources throw NotFoundException, so the int-id overloads
     * throw instead of returning the default.
     */
    private String getResourceName(int resId) {
        return mContext.getResources().getResourceName(resId);
    }

    /**
     * Get the boolean value of a parameter from the original snapshot.
     *
     * @param name The name of the parameter.
     * @param defValue The value returned if no value is available.
     * @return The boolean value of the parameter or <code>defValue</code>.
     */
    public boolean getBoolean(String name, boolean defValue) {
        // Lookups are scoped by mDomain. Callers pass only the bare parameter name, and the same
        // name in another Config reads that other domain's value.
        PropertyKey key = new PropertyKey(mDomain, name);
        // With no original snapshot the default is returned rather than throwing, so this is safe
        // to call before any data exists.
        if (mSnapShots.getOriginalSnapshot() != null) {
            Boolean booleanValue = mSnapShots.getOriginalSnapshot().getBoolean(key);
            // Only a non-null Boolean is unboxed. Returning booleanValue without the null check
            // would throw NullPointerException for an absent parameter.
            return (booleanValue == null) ? defValue : booleanValue;
        }
        return defValue;
    }

    /**
     * Get the domain name of the {@link Config}.
     *
     * @return The domain name.
     */
    public String getDomain() {
        return mDomain;
    }

    /**
     * Get the double value of a parameter from the original snapshot.
     *
     * @param name The name of the parameter.
     * @param defValue The value returned if no value is available.
     * @return The double value of the parameter or <code>defValue</code>.
     */
    public double getDouble(String name, double defValue) {
        PropertyKey key = new PropertyKey(mDomain, name);
        if (mSnapShots.getOriginalSnapshot() != null) {
            Double doubleValue = mSnapShots.getOriginalSnapshot().getDouble(key);
            return (doubleValue == null) ? defValue : doubleValue;
        }
        return defValue;
    }

    /**
     * Get the float value of a parameter from the original snapshot.
     *
     * @param name The name of the parameter.
     * @param defValue The value returned if no value is available.
     * @return The float value of the parameter or <code>defValue</code>.
     * @throws NumberFormatException Thrown if the value is not a float format.
     */
    public float getFloat(String name, float defValue) throws NumberFormatException {
        PropertyKey key = new PropertyKey(mDomain, name);
        if (mSnapShots.getOriginalSnapshot() != null) {
            // The value is unboxed only when non-null. An absent parameter yields defValue.
            Float floatValue = mSnapShots.getOriginalSnapshot().getFloat(key);
            return (floatValue == null) ? defValue : floatValue;
        }
        return defValue;
    }

    /**
     * Get the int value of a parameter from the original snapshot.
     *
     * @param name The name of the parameter.
     * @param defValue The value returned if no value is available.
     * @return The int value of the parameter or <code>defValue</code>.
     * @throws NumberFormatException Thrown if the value is not an int format.
     */
    public int getInt(String name, int defValue) throws NumberFormatException {
        PropertyKey key = new PropertyKey(mDomain, name);
        if (mSnapShots.getOriginalSnapshot() != null) {
            Integer intValue = mSnapShots.getOriginalSnapshot().getInt(key);
            return (intValue == null) ? defValue : intValue;
        }
        return defValue;
    }

    /**
     * Get the JSONArray value of a parameter
     *
     * @param name The name of the parameter.
     * @return The JSONArray value of the parameter or null if there is no mapping of the desired type
     */
    public JSONArray getJSONArray(String name) {
        // Unlike the primitive getters there is no default. Absence, or no original snapshot,
        // gives null, so callers must null-check.
        PropertyKey key = new PropertyKey(mDomain, name);
        if (mSnapShots.getOriginalSnapshot() != null) {
            JSONArray jsonValue = mSnapShots.getOriginalSnapshot().getJSONArray(key);
            return (jsonValue == null) ? null : jsonValue;
        }
        return null;
    }


    /**
     * Get the JSONObject value of a parameter
     *
     * @param name The name of the parameter.
     * @return The JSONObject value of the parameter or null if there is no mapping of the desired type
     */
    public JSONObject getJSONObject(String name) {
        // Same contract as getJSONArray: null when the parameter is absent or no original snapshot
        // exists.
        PropertyKey key = new PropertyKey(mDomain, name);
        if (mSnapShots.getOriginalSnapshot() != null) {
            JSONObject jsonValue = mSnapShots.getOriginalSnapshot().getJSONObject(key);
            return (jsonValue == null) ? null : jsonValue;
        }
        return null;
    }

    /**
     * Get the long value of a parameter from the original snapshot.
     *
     * @param name The name of the parameter.
     * @param defValue The value returned if no value is available.
     * @return The long value of the parameter or <code>defValue</code>.
     */
    public long getLong(String name, long defValue) {
        PropertyKey key = new PropertyKey(mDomain, name);
        if (mSnapShots.getOriginalSnapshot() != null) {
            Long longValue = mSnapShots.getOriginalSnapshot().getLong(key);
            return (longValue == null) ? defValue : longValue;
        }
        return defValue;
    }


    /**
     * The latest boolean value for a parameter. The original snapshot value will be returned if the latest snapshot has none.
     *
     * @param name The name of the parameter.
     * @return The boolean value of the parameter
     */
    public boolean getLatestBoolean(String name) {
        // Falls back to false when neither snapshot has the parameter.
        return getLatestBoolean(name, false);
    }

    /**
     * The latest boolean value for a parameter. The original snapshot value will be returned if the latest snapshot has none.
     *
     * @param name The name of the parameter.
     * @return The boolean value of the parameter
     */
    public boolean getLatestBoolean(String name, boolean defValue) {

        // The latest snapshot is read once into a local so the null check and the lookup use the
        // same instance, even if the holder swaps it meanwhile.
        final ExperimentsDataStore dataStore = mSnapShots.getLatestSnapshot();
        PropertyKey key = new PropertyKey(mDomain, name);
        if (dataStore != null) {
            Boolean boolValue = dataStore.getBoolean(key);
            // The fallback goes through getBoolean, so the lookup order is latest snapshot, then
            // original snapshot, then defValue. A false stored in the latest snapshot wins over a
            // true in the original.
            return (boolValue == null) ? getBoolean(name, defValue) : boolValue;
        }
        return getBoolean(name, defValue);
    }

    /**
     * The latest double value for a parameter. The original snapshot value will be returned if the latest snapshot has none.
     *
     * @param name The name of the parameter.
     * @return The double value of the parameter
     */
    public double getLatestDouble(String name) {
        // Falls back to 0.0 when neither snapshot has the parameter.
        return getLatestDouble(name, 0.0);
    }

    /**
     * The latest double value for a parameter. The original snapshot value will be returned if the latest snapshot has none.
     *
     * @param name The name of the parameter.
     * @return The double value of the parameter
     */
    public double getLatestDouble(String name, double defValue) {

        final ExperimentsDataStore dataStore = mSnapShots.getLatestSnapshot();
        PropertyKey key = new PropertyKey(mDomain, name);
        if (dataStore != null) {
            Double doubleValue = dataStore.getDouble(key);
            // Same order as getLatestBoolean: latest, then original, then defValue.
            return (doubleValue == null) ? getDouble(name, defValue) : doubleValue;
        }
        return getDouble(name, defValue);
    }

    /**
     * The latest float value for a parameter. The original snapshot value will be returned if the latest snapshot has none.
     *
     * @param name The name of the parameter.
     * @return The float value of the parameter
     */
    public float getLatestFloat(String name) {
        return getLatestFloat(name, 0.0f);
    }

    /**
     * The latest float value for a parameter. The original snapshot value will be returned if the latest snapshot has none.
     *
     * @param name The name of the parameter.
     * @return The float value of the parameter
     */
    public float getLatestFloat(String name, float defValue) {

        final ExperimentsDataStore dataStore = mSnapShots.getLatestSnapshot();
        PropertyKey key = new PropertyKey(mDomain, name);
        if (dataStore != null) {
            Float floatValue = dataStore.getFloat(key);
            // Same order as getLatestBoolean: latest, then original, then defValue.
            return (floatValue == null) ? getFloat(name, defValue) : floatValue;
        }
        return getFloat(name, defValue);
    }

    /**
     * The latest integer value for a parameter. The original snapshot value will be returned if the latest snapshot has none.
     *
     * @param name The name of the parameter.
     * @return The int value of the parameter
     */
    public int getLatestInt(String name) {
        return getLatestInt(name, 0);
    }

    /**
     * The latest int value for a parameter. The original snapshot value will be returned if the latest snapshot has none.
     *
     * @param name The name of the parameter.
     * @return The int value of the parameter
     */
    public int getLatestInt(String name, int defValue) {

        final ExperimentsDataStore dataStore = mSnapShots.getLatestSnapshot();
        PropertyKey key = new PropertyKey(mDomain, name);
        if (dataStore != null) {
            Integer intValue = dataStore.getInt(key);
            // A null in the latest snapshot falls back to the original, so a value of 0 there
            // still overrides the original.
            return (intValue == null) ? getInt(name, defValue) : intValue;
        }
        return getInt(name, defValue);
    }

    /**
     * The latest JSONArray value for a parameter. The original snapshot value will be returned if the latest snapshot has none.
     *
     * @param name The name of the parameter.
     * @return The JSONArray value of the parameter
     */
    public JSONArray getLatestJSONArray(String name) {

        final ExperimentsDataStore dataStore = mSnapShots.getLatestSnapshot();
        PropertyKey key = new PropertyKey(mDomain, name);
        if (dataStore != null) {
            JSONArray jsonValue = dataStore.getJSONArray(key);
            // With neither snapshot holding the parameter the result is null, not an empty array.
            return (jsonValue == null) ? getJSONArray(name) : jsonValue;
        }
        return getJSONArray(name);
    }

    /**
     * The latest JSONObject value for a parameter. The original snapshot value will be returned if the latest snapshot has none.
     *
     * @param name The name of the parameter.
     * @return The JSONObject value of the parameter
     */
    public JSONObject getLatestJSONObject(String name) {

        final ExperimentsDataStore dataStore = mSnapShots.getLatestSnapshot();
        PropertyKey key = new PropertyKey(mDomain, name);
        if (dataStore != null) {
            JSONObject jsonValue = dataStore.getJSONObject(key);
            // With neither snapshot holding the parameter the result is null, not an empty object.
            return (jsonValue == null) ? getJSONObject(name) : jsonValue;
        }
        return getJSONObject(name);
    }

    /**
     * The latest long value for a parameter. The original snapshot value will be returned if the latest snapshot has none.
     *
     * @param name The name of the parameter.
     * @return The long value of the parameter
     */
    public long getLatestLong(String name) {
        return getLatestLong(name, 0L);
    }

    /**
     * The latest long value for a parameter. The original snapshot value will be returned if the latest snapshot has none.
     *
     * @param name The name of the parameter.
     * @return The long value of the parameter
     */
    public long getLatestLong(String name, long defValue) {

        final ExperimentsDataStore dataStore = mSnapShots.getLatestSnapshot();
        PropertyKey key = new PropertyKey(mDomain, name);
        if (dataStore != null) {
            Long longValue = dataStore.getLong(key);
            // Same order as getLatestBoolean: latest, then original, then defValue.
            return (longValue == null) ? getLong(name, defValue) : longValue;
        }
        return getLong(name, defValue);
    }

    /**
     * The latest String value for a parameter. The original snapshot value will be returned if the latest value is empty.
     *
     * @param name The name of the parameter.
     * @return The String value of the parameter
     */
    public String getLatestString(String name) {
        // A null default means the result is null when neither snapshot has a non-empty value.
        return getLatestString(name, null);
    }

    /**
     * The latest String value for a parameter. The original snapshot value will be returned if the latest value is empty.
     *
     * @param name The name of the parameter.
     * @return The String value of the parameter
     */
    public String getLatestString(String name, String defValue) {

        final ExperimentsDataStore dataStore = mSnapShots.getLatestSnapshot();
        PropertyKey key = new PropertyKey(mDomain, name);
        if (dataStore != null) {
            String strValue = dataStore.getValue(key);
            // Unlike the other getLatest methods, the fallback is taken for any value
            // Utils.isEmpty rejects, not only for null. An empty string in the latest snapshot
            // therefore does not hide the original value.
            return (Utils.isEmpty(strValue)) ? getString(name, defValue) : strValue;
        }
        return getString(name, defValue);
    }

    /**
     * Get the String value of a parameter from the original snapshot.
     *
     * @param name The name of the parameter.
     * @param defValue The value returned if no value is available or it is empty.
     * @return The String value of the parameter or <code>defValue</code>.
     */
    public String getString(String name, String defValue) {
        PropertyKey key = new PropertyKey(mDomain, name);
        if (mSnapShots.getOriginalSnapshot() != null) {
            String jsonValue = mSnapShots.getOriginalSnapshot().getValue(key);
            // A value Utils.isEmpty rejects is treated as absent, so an empty string stored here
            // still yields defValue.
            return Utils.isEmpty(jsonValue) ? defValue : jsonValue;
        }
        return defValue;
    }

    /**
     * Arguments are stored as given, with no checks. A null snapShots fails on the first accessor
     * call, and a null context fails only on the int-id overloads.
     */
    public Config(Context context, String domain, Object setupLock, SnapShots snapShots) {
        this.mContext = context;
        this.mDomain = domain;
        this.mSetupLock = setupLock;
        this.mSnapShots = snapShots;
    }

    /**
     * Get the boolean value of a parameter.
     *
     * @param name The name of the parameter.
     * @return The boolean value of the parameter or {@code false}.
     */
    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    /**
     * Get the double value of a parameter.
     *
     * @param name The name of the parameter.
     * @return The double value of the parameter or 0.0.
     */
    public double getDouble(String name) {
        return getDouble(name, 0.0);
    }

    /**
     * Get the float value of a parameter.
     *
     * @param name The name of the parameter.
     * @return The float value of the parameter or 0.0.
     */
    public float getFloat(String name) {
        return getFloat(name, 0.0f);
    }

    /**
     * Get the int value of a parameter.
     *
     * @param name The name of the parameter.
     * @return The int value of the parameter or 0.
     */
    public int getInt(String name) throws NumberFormatException {
        return getInt(name, 0);
    }

    /**
     * Get the long value of a parameter.
     *
     * @param name The name of the parameter.
     * @return The long value of the parameter or 0.
     */
    public long getLong(String name) {
        return getLong(name, 0L);
    }

    /**
     * Get the String value of a parameter.
     *
     * @param name The name of the parameter.
     * @return The String value of the parameter or <code>null</code>.
     */
    public String getString(String name) {
        return getString(name, null);
    }

    /**
     * Get the boolean value of a parameter whose name corresponds to a resource.
     *
     * @param resId The id of the resource to use. Its resource name will be used as the parameter name.
     * @param defValue The default value which is returned if the parameter is not set.
     * @return The boolean value of the parameter or <code>defValue</code>.
     */
    public boolean getBoolean(int resId, boolean defValue) {
        // The resource name is resolved before the config read, so an unknown id throws even when
        // a default is supplied.
        return getBoolean(getResourceName(resId), defValue);
    }

    /**
     * Get the double value of a parameter whose name corresponds to a resource.
     *
     * @param resId The id of the resource to use. Its resource name will be used as the parameter name.
     * @param defValue The default value which is returned if the parameter is not set.
     * @return The double value of the parameter or <code>defValue</code>.
     */
    public double getDouble(int resId, double defValue) {
        return getDouble(getResourceName(resId), defValue);
    }

    /**
     * Get the float value of a parameter whose name corresponds to a resource.
     *
     * @param resId The id of the resource to use. Its resource name will be used as the parameter name.
     * @param defValue The default value which is returned if the parameter is not set.
     * @return The float value of the parameter or <code>defValue</code>.
     */
    public float getFloat(int resId, float defValue) throws NumberFormatException {
        return getFloat(getResourceName(resId), defValue);
    }

    /**
     * Get the int value of a parameter whose name corresponds to a resource.
     *
     * @param resId The id of the resource to use. Its resource name will be used as the parameter name.
     * @param defValue The default value which is returned if the parameter is not set.
     * @return The int value of the parameter or <code>defValue</code>.
     */
    public int getInt(int resId, int defValue) throws NumberFormatException {
        return getInt(getResourceName(resId), defValue);
    }

    /**
     * Get the long value of a parameter whose name corresponds to a resource.
     *
     * @param resId The id of the resource to use. Its resource name will be used as the parameter name.
     * @param defValue The default value which is returned if the parameter is not set.
     * @return The long value of the parameter or <code>defValue</code>.
     */
    public long getLong(int resId, long defValue) {
        return getLong(getResourceName(resId), defValue);
    }

    /**
     * Get the String value of a parameter whose name corresponds to a resource.
     *
     * @param resId The id of the resource to use. Its resource name will be used as the parameter name.
     * @param defValue The default value which is returned if the parameter is not set.
     * @return The String value of the parameter or <code>defValue</code>.
     */
    public String getString(int resId, String defValue) {
        return getString(getResourceName(resId), defValue);
    }

    /**
     * Get the boolean value of a parameter whose name corresponds to a resource.
     *
     * @param resId The id of the resource to use. Its resource name will be used as the parameter name.
     * @return The boolean value of the parameter or {@code false}.
     */
    public boolean getBoolean(int resId) {
        return getBoolean(resId, false);
    }

    /**
     * Get the double value of a parameter whose name corresponds to a resource.
     *
     * @param resId The id of the resource to use. Its resource name will be used as the parameter name.
     * @return The double value of the parameter or 0.0.
     */
    public double getDouble(int resId) {
        return getDouble(resId, 0.0);
    }

    /**
     * Get the float value of a parameter whose name corresponds to a resource.
     *
     * @param resId The id of the resource to use. Its resource name will be used as the parameter name.
     * @return The float value of the parameter or 0.0.
     */
    public float getFloat(int resId) {
        return getFloat(resId, 0.0f);
    }

    /**
     * Get the int value of a parameter whose name corresponds to a resource.
     *
     * @param resId The id of the resource to use. Its resource name will be used as the parameter name.
     * @return The int value of the parameter or 0.
     */
    public int getInt(int resId) throws NumberFormatException {
        return getInt(resId, 0);
    }

    /**
     * Get the long value of a parameter whose name corresponds to a resource.
     *
     * @param resId The id of the resource to use. Its resource name will be used as the parameter name.
     * @return The long value of the parameter or 0.
     */
    public long getLong(int resId) {
        return getLong(resId, 0L);
    }

    /**
     * Get the String value of a parameter whose name corresponds to a resource.
     *
     * @param resId The id of the resource to use. Its resource name will be used as the parameter name.
     * @return The String value of the parameter or <code>null</code>.
     */
    public String getString(int resId) {
        return getString(resId, null);
    }

}
