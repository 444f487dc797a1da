/*
 * Per-URI store of CacheEntry objects; RegistrationTask reads it before registering and writes it
 * after success.
 */
package com.quatador.mobile.shadowfax;

import android.net.Uri;

import androidx.annotation.NonNull;

interface EntryStore
{
    void putEntry(@NonNull Uri uri, @NonNull CacheEntry entry);

    CacheEntry getEntry(@NonNull Uri uri);
}
