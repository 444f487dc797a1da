/*
 * Pairs a payload hash, its key, with the registration id for a URI; the id is not held here but
 * read from PreferenceStore on every getValue call, so it follows later writes for that URI.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.net.Uri;

public class CacheEntry
{
    private Uri uri;
    private String key;
    private Context context;

    CacheEntry(Context context, Uri uri, String key)
    {
        this.uri = uri;
        this.key = key;
        this.context = context;
    }

    String getKey()
    {
        return key;
    }

    String getValue()
    {
        // Returns null when no registration id is stored for this URI; RegistrationTask then
        // neither skips the request nor adds the id header.
        return PreferenceStore.getRegistrationId(context, uri);
    }
}
