package app.salesforce.auth;

import com.mirodor.flagship.salesforce.model.KnowledgeAuthData;

import g.a.s;

/**
 * A [SalesforceTokenProvider] provides access to Salesforce access token.
 */
public interface SalesforceTokenProvider {

  /**
   * @return the Salesforce token.
   */
  s<KnowledgeAuthData> getSalesforceToken();

}
