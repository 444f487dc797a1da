/*
 * Background pass that re-registers stored URIs: for each URI in PreferenceStore that has a
 * registration id, it calls PushRegistrar.register when forced or when the last registration is
 * old. Results go to a callback that ignores them, so this task reports nothing back.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.util.List;

public class ShadowfaxFetchTask extends AsyncTask<Object, Void, Void>
{

    @Override
    protected Void doInBackground(Object... params)
    {
        // params must be Context, PushRegistrar and Boolean in that order; another order throws
        // ClassCastException.
        Context context = (Context) params[0];
        PushRegistrar pushRegistrar = (PushRegistrar) params[1];
        // Unboxes the Boolean, so a null third argument throws NullPointerException.
        boolean forceFlag = (boolean) params[2];

        // Retrieve all known uris
        List<String> uriStrings = PreferenceStore.getRegisteredUris(context);

        // Basic request options for this fetch flow
        final RequestOptions requestOptions = new RequestOptions.RequestOptionsBuilder().build();

        // Register each URI
        for (int i = 0; i < uriStrings.size(); i++)
        {
            // If we have an entry in preferences for this uri
            if (hasEntry(context, uriStrings.get(i)))
            {
                // URIs without a stored registration id are skipped even when forceFlag is true.
                if (forceFlag || isStale(context, Uri.parse(uriStrings.get(i))))
                {
                    sendRequest(pushRegistrar, uriStrings.get(i), requestOptions);
                }
            }
        }
        return null;
    }

    private void sendRequest(@NonNull PushRegistrar pushRegistrar, String uriString, RequestOptions requestOptions)
    {
        // Always passes true as the boolean argument, whatever forceFlag was.
        pushRegistrar.register(Uri.parse(uriString), requestOptions, true, new ResultCallback()
        {
            @Override
            public void onSuccess()
            {
                // Noop
            }

            @Override
            public void onError(int errorCode, String errorMessage)
            {
                // Noop
            }
        });
    }

    boolean hasEntry(Context context, String uriString)
    {
        return PreferenceStore.getRegistrationId(context, Uri.parse(uriString)) != null;
    }

    boolean isStale(@NonNull Context context, @NonNull Uri uri)
    {
        // A missing timestamp never counts as stale, so only forceFlag re-registers that URI; the
        // value must parse as epoch milliseconds or Long.valueOf throws NumberFormatException. The
        // threshold 604800000 is 7 × 24 × 60 × 60 × 1000.
        String lastRegisteredTimestamp = PreferenceStore.getLastRegisteredTimestamp(context, uri);
        // Stale once the last registration is more than seven days old
        return lastRegisteredTimestamp != null && (System.currentTimeMillis() - Long.valueOf(lastRegisteredTimestamp) > 604800000L);
    }
}
