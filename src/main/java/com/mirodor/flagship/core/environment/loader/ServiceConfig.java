/*
 * Read-only view of environment configuration: a debug flag, a version, Firebase storage settings,
 * the embedded model and the environment type, plus a Completable and a forceInitialize check
 * taking the calling class.
 */
package com.mirodor.flagship.core.environment.loader;

import com.mirodor.flagship.core.environment.model.EmbeddedEnvironment;
import com.mirodor.flagship.core.environment.model.Environment;
import com.mirodor.flagship.core.environment.model.FirebaseStorageEnvironment;

import io.reactivex.Completable;

public interface ServiceConfig {
    boolean isDebug();
    boolean forceInitialize(Class<?> callingClass);
    FirebaseStorageEnvironment getSettings();
    String getVersion();
    EmbeddedEnvironment getEnvironmentModel();
    Environment getEnvironmentType();

    Completable getCompletable();

}
