/*
 * A single static setter that assigns the given KnowledgeArticleView to a CareOverviewActivity's
 * knowledgeHost field.
 */
package com.mirodor.flagship.care.ui;

import com.mirodor.flagship.salesforce.ui.KnowledgeArticleView;

public final class CareOverviewActivityMembersInjector {
  public static void injectKnowledgeHost(CareOverviewActivity instance,
      KnowledgeArticleView knowledgeHost) {
    instance.knowledgeHost = knowledgeHost;
  }
}
