/*
 * SDK base that, on construction, sets up the shared NetworkClient, registers itself with
 * PrivacyRegistry as an identifiers provider, records an initialization event and asks the default
 * cookie provider to refresh. It also starts an app lifecycle observer for a given registrar and
 * reports one device identifier to the privacy layer.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;

import java.util.HashMap;
import java.util.Map;

import privacy.consent.IdentifiersProvider;
import privacy.consent.PrivacyRegistry;

public class ShadowfaxSdk implements IdentifiersProvider {

    protected Context context;

    @VisibleForTesting
    AppLifecycleObserver lifecycleObserver;

    protected ShadowfaxSdk(@NonNull Context context){
        this.context = context;
        // Runs first in the constructor, so NetworkClient.getInstance is non-null for anything
        // created after this SDK.
        NetworkClient.initialize(context);
        register();
        AnalyticsTracker.getInstance().trackEvent("shfx_sdk_initialized", null);

        // The refresh result is ignored; the callback does nothing.
        BCookieProviderFactory.getDefault(context).refresh(new BCookieProvider.CompletionCallback(){
            @Override
            public void onCompleted(int status, BCookieProvider provider) {
                // Nothing to do.
            }
        });
    }

    void register(){
        PrivacyRegistry.register(this);
    }

    public void startLifecycleObserver(@NonNull Context context, @NonNull PushRegistrar pushRegistrar){
        // Each call creates and starts a new observer and replaces the one held in the field.
        lifecycleObserver = new AppLifecycleObserver(context, pushRegistrar);
        lifecycleObserver.start();
    }

    @Override
    public Map<String, String> getIdentifiers() {
        // A new map is built on every call, holding only the "messaging_sdk_device_id" entry.
        HashMap<String, String> identifiersMap = new HashMap<>();
        identifiersMap.put("messaging_sdk_device_id", ClientInfo.getLegacyDeviceId(context));

        return identifiersMap;
    }

    /**
     * Implemented by PushRegistrar and passed to requestToken to receive the token.
     */
    public interface TokenCallback {
        void onToken(String token);
    }
}
