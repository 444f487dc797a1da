/*
 * Connects to the public comet endpoint with no cookie or extra header, passing the storage and
 * context straight to the shared base setup.
 */
package com.yahoo.onepush.notification.comet;

import android.content.Context;

import com.yahoo.onepush.notification.comet.client.Client;

public class PublicCometService extends CometService {

    private static final String PUBLIC_COMET_SERVICE_ENDPOINT =
        "https://comet.service.example/comet/";

    public PublicCometService(Client.ClientIdStorage storage, Context context) {
        super(PUBLIC_COMET_SERVICE_ENDPOINT, context, storage);
    }
}
