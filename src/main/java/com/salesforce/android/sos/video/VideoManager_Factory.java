/*
 * Builds VideoManager instances: get creates one with the no-argument constructor, then hands it
 * to the members injector, which fills its fields before it is returned.
 */
package com.salesforce.android.sos.video;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class VideoManager_Factory implements Factory<VideoManager> {
  private final MembersInjector<VideoManager> membersInjector;

  public VideoManager_Factory(MembersInjector<VideoManager> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public VideoManager get() {
    VideoManager instance = new VideoManager();
    // Fields must be filled before the instance leaves get, because setup and the event handlers
    // use mBus, mCamera and the rest without null checks; each call to get makes a new instance.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<VideoManager> create(MembersInjector<VideoManager> membersInjector) {
    return new VideoManager_Factory(membersInjector);
  }
}
