package account.api;

import com.mirodor.flagship.account.model.ReferralStatsDTO;
import com.mirodor.flagship.account.model.ReferralStatsRequestDto;
import com.mirodor.flagship.account.model.ShortCodeResponseDto;

import g.a.s;

import retrofit2.z.Body;
import retrofit2.z.GET;
import retrofit2.z.Path;
import retrofit2.z.Query;

public interface ReferralRetrofitService {
  /**
   * shortCode and cartId are sent as the short_code and cart_id query parameters; Retrofit leaves
   * out any query parameter whose value is null.
   */
  @GET("{basePath}/shortcode")
  s<ShortCodeResponseDto> fetchShortCode(
      @Path(value = "basePath", encoded = true) String basePath,
      @Query(value = "short_code") String shortCode,
      @Query(value = "cart_id") String cartId);

  @retrofit2.z.m_2("{basePath}/stats")
  s<ReferralStatsDTO> fetchReferralStats(
      @Path(value = "basePath", encoded = true) String basePath,
      @Body ReferralStatsRequestDto requestDto);
}
