/*
 * Supplies GroupAdapters objects through the shared factory's get() or the static
 * newGroupAdapters(). Both build a new instance on every call, and create() always returns the
 * same factory.
 */
package com.mirodor.flagship.core.group.model;

import dagger.internal.Factory;

/**
 * A {@link Factory} for {@link GroupAdapters}.
 */
public final class GroupAdapters_Factory implements Factory<GroupAdapters> {
  private static final GroupAdapters_Factory INSTANCE = new GroupAdapters_Factory();

  @Override
  public GroupAdapters get() {
    return new GroupAdapters();
  }

  public static GroupAdapters_Factory create() {
    return INSTANCE;
  }

  public static GroupAdapters newGroupAdapters() {
    return new GroupAdapters();
  }
}
