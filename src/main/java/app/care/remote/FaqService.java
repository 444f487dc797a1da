package app.care.remote;

import com.mirodor.flagship.care.model.FaqResponse;

import g.a.s;

public interface FaqService {

  /**
   * Takes only an id; no basePath or cached version appears at this level.
   */
  s<FaqResponse> getFaq(String faqId);

}
