/*
 * Supplies shared HTTP tools: a default Gson, an HttpClient from HttpFactory's default builder,
 * and a JobQueue backed by a new cached thread pool.
 */
package com.salesforce.android.sos.http;

import com.google.gson.Gson;
import com.salesforce.android.service.common.http.HttpClient;
import com.salesforce.android.service.common.http.HttpFactory;
import com.salesforce.android.service.common.utilities.threading.JobQueue;

import java.util.concurrent.Executors;

public class HttpModule {
    Gson provideGson() {
        return new Gson();
    }

    HttpClient provideHttpClient() {
        return HttpFactory.client().build();
    }

    JobQueue provideJobQueue() {
        // A cached pool creates threads as jobs need them and reuses idle ones.
        return new JobQueue(Executors.newCachedThreadPool());
    }
}
