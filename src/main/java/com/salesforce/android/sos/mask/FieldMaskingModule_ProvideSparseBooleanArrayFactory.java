/*
 * Supplies the map used for masked fields by asking the module, which creates a new empty
 * SparseBooleanArray on each call, so every get returns a separate array.
 */
package com.salesforce.android.sos.mask;

import android.util.SparseBooleanArray;

import dagger.internal.Factory;

public final class FieldMaskingModule_ProvideSparseBooleanArrayFactory
    implements Factory<SparseBooleanArray> {
  private final FieldMaskingModule module;

  public FieldMaskingModule_ProvideSparseBooleanArrayFactory(FieldMaskingModule module) {
    this.module = module;
  }

  @Override
  public SparseBooleanArray get() {
    SparseBooleanArray array = module.provideSparseBooleanArray();
    // A null result is rejected with a NullPointerException rather than returned.
    if (array == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return array;
  }

  public static Factory<SparseBooleanArray> create(FieldMaskingModule module) {
    return new FieldMaskingModule_ProvideSparseBooleanArrayFactory(module);
  }
}
