/*
 * Exposes DrawingModule.providesPath as a Dagger Factory, so every get call asks the module again
 * and receives a new Path.
 */
package com.salesforce.android.sos.drawing;

import android.graphics.Path;

import dagger.internal.Factory;

public final class DrawingModule_ProvidesPathFactory implements Factory<Path> {
  private final DrawingModule module;

  public DrawingModule_ProvidesPathFactory(DrawingModule module) {
    this.module = module;
  }

  @Override
  public Path get() {
    Path path = module.providesPath();
    // A null from the module raises NullPointerException here instead of reaching consumers.
    if (path == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return path;
  }

  public static Factory<Path> create(DrawingModule module) {
    return new DrawingModule_ProvidesPathFactory(module);
  }
}
