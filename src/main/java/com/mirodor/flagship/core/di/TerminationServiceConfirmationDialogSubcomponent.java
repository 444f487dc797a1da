/*
 * Dagger Android injector for TerminationServiceConfirmationDialog; its nested Builder receives
 * the dialog instance and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.TerminationServiceConfirmationDialog;

import dagger.android.AndroidInjector;

public interface TerminationServiceConfirmationDialogSubcomponent extends AndroidInjector<TerminationServiceConfirmationDialog> {
  abstract class Builder extends AndroidInjector.Builder<TerminationServiceConfirmationDialog> {}
}
