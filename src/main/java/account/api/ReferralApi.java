/*
 * Referral operations: fetching stats for a request DTO and resolving a short code together with a
 * cart id, each delivered as a Single.
 */
package account.api;

import com.mirodor.flagship.account.model.ReferralStatsDTO;
import com.mirodor.flagship.account.model.ReferralStatsRequestDto;
import com.mirodor.flagship.account.model.ShortCodeResponseDto;

import io.reactivex.Single;

public interface ReferralApi {
  Single<ReferralStatsDTO> fetchReferralStats(ReferralStatsRequestDto requestDto);

  Single<ShortCodeResponseDto> fetchShortCode(String shortCode, String cartId);
}
