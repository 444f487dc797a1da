/*
 * Source of app config that delivers one AppConfigResponse or an error.
 */
package com.mirodor.flagship.core.appconfig.remote;

import com.mirodor.flagship.core.appconfig.model.AppConfigResponse;

import io.reactivex.Single;

public interface AppConfigRepository {

    Single<AppConfigResponse> getAppConfig();

}
