/*
 * Session start, end and status checks, plus binding to a hosting Activity.
 */
package com.mirodor.flagship.salesforce.ui;

import android.app.Activity;

public interface KnowledgeArticleView {
   void startSession();

   void endSession();

   boolean isSessionActive();

   void bindActivity(Activity activity);
}
