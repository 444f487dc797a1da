/*
 * Shared helpers for the registration flow: one Gson instance for payloads and responses, FNV-1a
 * and SHA-1 hex hashing, extraction of an errorCode from error JSON, and reading the cached
 * bcookie. The Gson instance is built once in the static block and returned by getGson.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

import org.json.JSONException;
import org.json.JSONObject;

class ShadowfaxUtils
{
    private static final Gson gson;

    static
    {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        gson = gsonBuilder.create();
    }

    /**
     * Convenience wrapper for invoking FNV-1a hash implementation
     */
    static String hashKey(String input)
    {
        return Fnv1aHash.hash(input);
    }

    static String sha1Hex(@NonNull String input)
    {
        byte[] hashInBytes = digest(input, "SHA-1", "UTF-8");
        if (hashInBytes == null)
        {
            // Falls back to the unhashed input when the digest cannot be computed.
            return input;
        }

        Formatter formatter = new Formatter();
        for (byte b : hashInBytes)
        {
            // A negative byte prints as its unsigned value, e.g. -1 gives "ff", so each byte adds
            // exactly two hex digits and SHA-1 gives 40.
            formatter.format("%02x", b);
        }
        String result = formatter.toString();
        formatter.close();
        return result;
    }

    static int parseErrorCode(@NonNull String errorJson)
    {
        // Returns 0 for input that is not JSON, lacks errorCode, or has a value getInt cannot read
        // as an int, e.g. "{\"errorCode\":1001}" gives 1001 but "{}" gives 0, so 0 also stands for
        // no code.
        int errorCode = 0;
        try
        {
            JSONObject errorJsonObj = new JSONObject(errorJson);
            if (!errorJsonObj.has("errorCode"))
            {
                return 0;
            }
            errorCode = errorJsonObj.getInt("errorCode");
        }
        catch (JSONException e)
        {
            // noop, errorCode = 0 is set at init
        }
        return errorCode;
    }

    static String getBCookieValue(Context context)
    {
        String bcookie = null;
        // Uses only the cookie data already cached by the provider; null cookie data or a null
        // cookie gives a null result.
        CookieData cookieData = BCookieProviderFactory.getDefault(context).getCachedCookieData();
        if (cookieData != null && cookieData.bCookie != null)
        {
            bcookie = cookieData.bCookie.getValue();
        }
        return bcookie;
    }

    static Gson getGson()
    {
        return gson;
    }

    @VisibleForTesting
    static byte[] digest(@NonNull String input, @NonNull String digest, @NonNull String encoding)
    {
        // Guards a null input despite the annotation; sha1Hex then returns that null.
        if (input == null)
        {
            return null;
        }

        byte[] digestBytes;

        try
        {
            MessageDigest md = MessageDigest.getInstance(digest);
            md.update(input.getBytes(encoding));
            digestBytes = md.digest();
        }
        catch (UnsupportedEncodingException | NoSuchAlgorithmException e)
        {
            // An unknown algorithm or encoding name returns null instead of throwing.
            return null;
        }

        return digestBytes;
    }
}
