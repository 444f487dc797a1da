package app.care.remote;

import com.mirodor.flagship.care.model.FaqRequestBody;
import com.mirodor.flagship.care.model.FaqResponse;

import g.a.s;

import retrofit2.z.i_2;
import retrofit2.z.m_2;
import retrofit2.z.q;

public interface FaqApi {

  /**
   * Parameters bind through their annotations, so FAQResponseCache is keyed as cachedVersion, not
   * by its Java name.
   */
  @m_2("{basePath}/getFaqDetails")
  s<FaqResponse> getFaqDetails(@q(value = "basePath",
      encoded = true) String basePath, @i_2("cachedVersion") String FAQResponseCache,
      @retrofit2.z.a FaqRequestBody body);

}
