package app.knowledge;

import com.mirodor.flagship.core.environment.model.SalesforceKnowledgeData;
import com.mirodor.flagship.core.environment.model.SocialShareData;
import com.mirodor.flagship.salesforce.model.ApigeeKnowledgeData;
import com.mirodor.flagship.servicesignup.general.model.ServiceFeatureType;

import io.reactivex.Completable;

/**
 * The getters return values directly. Only reset() returns Completable, which completes once the
 * configuration is reset.
 */
public interface SignupConfig {

  SalesforceKnowledgeData getEnvironment();

  ApigeeKnowledgeData getSalesforceAccount();

  SocialShareData getEnvironmentSettings();

  /**
   * @param type a given service.
   * @return the label for the given type.
   */
  String getSignupTypeLabel(ServiceFeatureType type);

  /**
   * @return completes when the configuration is reset.
   */
  Completable reset();

}
