/*
 * Contract for a cache that exposes a File and accepts ConfigDownloadInfo registrations.
 */
package com.mirodor.flagship.core.download;

import java.io.File;

public interface CacheStore {
    File getFile();
    void register(ConfigDownloadInfo info);
}
