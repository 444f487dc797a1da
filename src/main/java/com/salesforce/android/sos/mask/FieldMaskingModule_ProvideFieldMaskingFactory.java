/*
 * Supplies the FieldMasking binding by taking a manager from its provider and passing it through
 * the module, which returns that same manager as the interface.
 */
package com.salesforce.android.sos.mask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FieldMaskingModule_ProvideFieldMaskingFactory
    implements Factory<FieldMasking> {
  private final FieldMaskingModule module;
  private final Provider<FieldMaskingManager> managerProvider;

  public FieldMaskingModule_ProvideFieldMaskingFactory(
      FieldMaskingModule module, Provider<FieldMaskingManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public FieldMasking get() {
    FieldMasking masking = module.provideFieldMasking(managerProvider.get());
    // A null result, for example when the manager provider yields null, becomes a
    // NullPointerException instead of being handed on.
    if (masking == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return masking;
  }

  public static Factory<FieldMasking> create(
      FieldMaskingModule module, Provider<FieldMaskingManager> managerProvider) {
    return new FieldMaskingModule_ProvideFieldMaskingFactory(module, managerProvider);
  }
}
