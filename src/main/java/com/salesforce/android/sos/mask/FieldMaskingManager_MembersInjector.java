/*
 * Injects the share type, masked-field map, event bus and handler into a FieldMaskingManager by
 * assigning its package-private fields from four providers. Each injectMembers call asks every
 * provider afresh, and the static create method is shorthand for the constructor.
 */
package com.salesforce.android.sos.mask;

import android.os.Handler;
import android.util.SparseBooleanArray;

import com.salesforce.android.sos.capturer.ShareType;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FieldMaskingManager_MembersInjector
    implements MembersInjector<FieldMaskingManager> {
  private final Provider<ShareType> mShareTypeProvider;
  private final Provider<SparseBooleanArray> mMaskedFieldsProvider;
  private final Provider<EventBus> mBusProvider;
  private final Provider<Handler> mHandlerProvider;

  public FieldMaskingManager_MembersInjector(
      Provider<ShareType> mShareTypeProvider,
      Provider<SparseBooleanArray> mMaskedFieldsProvider,
      Provider<EventBus> mBusProvider,
      Provider<Handler> mHandlerProvider) {
    this.mShareTypeProvider = mShareTypeProvider;
    this.mMaskedFieldsProvider = mMaskedFieldsProvider;
    this.mBusProvider = mBusProvider;
    this.mHandlerProvider = mHandlerProvider;
  }

  @Override
  public void injectMembers(FieldMaskingManager instance) {
    // A null target fails fast with NullPointerException before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All four fields must be set before setup registers the manager on the bus or a mask update
    // posts to the handler.
    instance.mShareType = mShareTypeProvider.get();
    instance.mMaskedFields = mMaskedFieldsProvider.get();
    instance.mBus = mBusProvider.get();
    instance.mHandler = mHandlerProvider.get();
  }

  public static MembersInjector<FieldMaskingManager> create(
      Provider<ShareType> mShareTypeProvider,
      Provider<SparseBooleanArray> mMaskedFieldsProvider,
      Provider<EventBus> mBusProvider,
      Provider<Handler> mHandlerProvider) {
    return new FieldMaskingManager_MembersInjector(
        mShareTypeProvider, mMaskedFieldsProvider, mBusProvider, mHandlerProvider);
  }
}
