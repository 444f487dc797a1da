/*
 * Dagger Android injector for ModalDialogFragment; its Builder takes the fragment instance and
 * builds the injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.ui.dialog.ModalDialogFragment;

import dagger.android.AndroidInjector;

public interface ModalDialogFragmentSubcomponent extends AndroidInjector<ModalDialogFragment> {
  abstract class Builder extends AndroidInjector.Builder<ModalDialogFragment> {}
}
