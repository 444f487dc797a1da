/*
 * Stateless Dagger factory shared through getInstance. Each get call returns a new
 * KnowledgeAuthAdapters built with no arguments, and the factory keeps no state between calls.
 */
package com.mirodor.flagship.salesforce.model;

public final class KnowledgeAuthAdaptersProvider implements dagger.internal.Factory<KnowledgeAuthAdapters> {
   private static final KnowledgeAuthAdaptersProvider INSTANCE = new KnowledgeAuthAdaptersProvider();

   @Override
   public KnowledgeAuthAdapters get() {
      return new KnowledgeAuthAdapters();
   }

   public static KnowledgeAuthAdaptersProvider getInstance() {
      return INSTANCE;
   }
}
