package com.mirodor.flagship.core.appconfig.remote;

import com.mirodor.flagship.core.appconfig.model.AppConfigResponse;

import g.a.s;

import retrofit2.z.f_2;
import retrofit2.z.q;
import retrofit2.z.r;

public interface AppConfigApi {
    /**
     * The path template holds only {basePath}, so callers supply the whole path.
     */
    @f_2("{basePath}")
    s<AppConfigResponse> getAppConfig(@q(value = "basePath", encoded = true) String basePath, @r("apiMetaVer") String apiMetaVer);
}
