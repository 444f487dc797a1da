package com.mirodor.flagship.core.appconfig.remote;

import com.mirodor.flagship.core.appconfig.model.AppConfigResponse;

import g.a.s;

public interface AppConfigRepository {

    /**
     * Takes no arguments, so implementations choose where the config comes from.
     */
    s<AppConfigResponse> getAppConfig();

}
