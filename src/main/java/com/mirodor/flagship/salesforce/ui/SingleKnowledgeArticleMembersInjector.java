/*
 * Sets the activity's viewModelFactory field to the given factory by direct assignment, with no
 * null check.
 */
package com.mirodor.flagship.salesforce.ui;

import androidx.lifecycle.ViewModelProvider;

public final class SingleKnowledgeArticleMembersInjector {
   public static void injectViewModelFactory(SingleKnowledgeArticleActivity instance, ViewModelProvider.Factory viewModelFactory) {
      instance.viewModelFactory = viewModelFactory;
   }
}
