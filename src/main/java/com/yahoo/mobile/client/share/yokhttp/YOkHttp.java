package com.yahoo.mobile.client.share.yokhttp;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Interceptor;

public class YOkHttp {

    /**
     * Shared by every client made here; set once under the class lock in newBuilder().
     */
    private static OkHttpClient sBase;

    /**
     * Creates a new client with the specified interceptors.
     *
     * @param interceptors List of interceptors.
     * @return a new client
     */
    public static OkHttpClient create(List<Interceptor> interceptors) {
        // Interceptors are added in list order; a null list yields a client with none added.
        OkHttpClient.Builder builder = newBuilder();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        return builder.build();
    }

    /**
     * Returns a new builder. You can now just call create().
     *
     * @return a Builder that you can use to add interceptors and call create().
     */
    public static OkHttpClient.Builder newBuilder() {
        // the shared base client is created lazily, guarded against concurrent first use
        synchronized (YOkHttp.class) {
            if (sBase == null) {
                sBase = new OkHttpClient();
            }
        }
        // each call returns a new builder derived from the shared base client
        return sBase.newBuilder();
    }
}
