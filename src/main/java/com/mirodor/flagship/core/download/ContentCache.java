/*
 * Contract for a download target that exposes its File, accepts FirebaseStorageDownloadInfo
 * registrations and offers a Completable.
 */
package com.mirodor.flagship.core.download;

import io.reactivex.Completable;

import java.io.File;

public interface ContentCache {
    File getFile();
    void register(FirebaseStorageDownloadInfo info);
    Completable getCompletable();
}
