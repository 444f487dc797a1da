package com.yahoo.mobile.client.share.yokhttp;

import java.util.List;

import l.a0;
import l.w;

public class YOkHttp {

    /**
     * Shared by every client made here; set once under the class lock in newBuilder().
     */
    private static a0 sBase;

    /**
     * Creates a new client with the specified interceptors.
     *
     * @param interceptors List of interceptors.
     * @return a new client
     */
    public static a0 create(List<w> interceptors) {
        // Interceptors are added in list order; a null list yields a client with none added.
        a0.a builder = newBuilder();
        if (interceptors != null) {
            for (w interceptor : interceptors) {
                builder.a(interceptor);
            }
        }
        return builder.d();
    }

    /**
     * Returns a new builder. You can now just call create().
     *
     * @return a Builder that you can use to add interceptors and call create().
     */
    public static a0.a newBuilder() {
        // the shared base client is created lazily, guarded against concurrent first use
        synchronized (YOkHttp.class) {
            if (sBase == null) {
                sBase = new a0();
            }
        }
        // each call returns a new builder derived from the shared base client
        return sBase.B();
    }
}
