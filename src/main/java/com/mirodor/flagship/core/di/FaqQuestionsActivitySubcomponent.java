/*
 * Dagger Android injector for FaqQuestionsActivity; its Builder takes the activity and builds the
 * injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.care.ui.FaqQuestionsActivity;

import dagger.android.AndroidInjector;

public interface FaqQuestionsActivitySubcomponent extends AndroidInjector<FaqQuestionsActivity> {
  abstract class Builder extends AndroidInjector.Builder<FaqQuestionsActivity> {}
}
