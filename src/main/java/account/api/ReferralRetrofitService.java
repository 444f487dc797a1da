/*
 * Retrofit endpoints for referrals, both placed under a basePath that is inserted without
 * percent-encoding.
 */
package account.api;

import com.mirodor.flagship.account.model.ReferralStatsDTO;
import com.mirodor.flagship.account.model.ReferralStatsRequestDto;
import com.mirodor.flagship.account.model.ShortCodeResponseDto;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ReferralRetrofitService {
  /**
   * shortCode and cartId become the short_code and cart_id query parameters, and Retrofit leaves
   * out any parameter whose value is null.
   */
  @GET("{basePath}/shortcode")
  Single<ShortCodeResponseDto> fetchShortCode(
      @Path(value = "basePath", encoded = true) String basePath,
      @Query(value = "short_code") String shortCode,
      @Query(value = "cart_id") String cartId);

  /**
   * Stats are requested by POST, with the request DTO sent as the body.
   */
  @retrofit2.http.POST("{basePath}/stats")
  Single<ReferralStatsDTO> fetchReferralStats(
      @Path(value = "basePath", encoded = true) String basePath,
      @Body ReferralStatsRequestDto requestDto);
}
