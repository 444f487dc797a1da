package com.mirodor.flagship.core.environment.loader;

import com.mirodor.flagship.core.environment.model.EmbeddedEnvironment;
import com.mirodor.flagship.core.environment.model.EnvironmentType;
import com.mirodor.flagship.core.environment.model.FirebaseStorageEnvironment;

import io.reactivex.Completable;

/**
 * hasFeature takes a Class as the key, so features are identified by type rather than by name.
 */
public interface ServiceConfig {
    boolean isDebug();
    boolean hasFeature(Class<?> feature);
    FirebaseStorageEnvironment getSettings();
    String getVersion();
    EmbeddedEnvironment getEnvironmentModel();
    EnvironmentType getEnvironmentType();

    Completable getCompletable();

}
