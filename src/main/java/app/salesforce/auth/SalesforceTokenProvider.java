package app.salesforce.auth;

import com.mirodor.flagship.salesforce.model.ApigeeKnowledgeData;

import io.reactivex.Single;

/**
 * A [SalesforceTokenProvider] provides access to Salesforce access token.
 */
public interface SalesforceTokenProvider {

  /**
   * @return the Salesforce token.
   */
  Single<ApigeeKnowledgeData> getSalesforceToken();

}
