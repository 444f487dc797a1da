/*
 * Dagger subcomponent that injects the @Inject members of a SingleKnowledgeArticleActivity through
 * AndroidInjector's inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.salesforce.ui.SingleKnowledgeArticleActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SingleKnowledgeArticleSubcomponent extends AndroidInjector<SingleKnowledgeArticleActivity> {

  /**
   * The builder takes the activity as its seed instance before build.
   */
  @Subcomponent.Builder
  public abstract class SingleKnowledgeArticleSubcomponentBuilder extends AndroidInjector.Builder<SingleKnowledgeArticleActivity> {
  }
}
