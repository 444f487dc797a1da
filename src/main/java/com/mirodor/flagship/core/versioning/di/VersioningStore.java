/*
 * Version-check contract: read the cumulative version info, run a check as a Completable, register
 * a RecommendedUpdate and read the status.
 */
package com.mirodor.flagship.core.versioning.di;

import com.mirodor.flagship.core.versioning.model.CumulativeVersionInfo;
import com.mirodor.flagship.core.versioning.model.VersionStatus;
import io.reactivex.Completable;

public interface VersioningStore {
  CumulativeVersionInfo getVersion();

  Completable checkVersion();

  void registerListener(VersionStatus.RecommendedUpdate update);

  VersionStatus getStatus();
}
