/*
 * Retrofit endpoint that fetches app config as one RxJava Single.
 */
package com.mirodor.flagship.core.appconfig.remote;

import com.mirodor.flagship.core.appconfig.model.AppConfigResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AppConfigApi {
    /**
     * basePath is inserted without further encoding, so its slashes stay path separators;
     * apiMetaVer goes in the query.
     */
    @GET("{basePath}")
    Single<AppConfigResponse> getAppConfig(@Path(value = "basePath", encoded = true) String basePath, @Query("apiMetaVer") String apiMetaVer);
}
