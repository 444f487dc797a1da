package account.api;

import com.mirodor.flagship.account.model.ReferralStatsDTO;
import com.mirodor.flagship.account.model.ReferralStatsRequestDto;
import com.mirodor.flagship.account.model.ShortCodeResponseDto;

import g.a.s;

/**
 * Unlike ReferralRetrofitService, these methods take no basePath.
 */
public interface ReferralApi {
  s<ReferralStatsDTO> fetchReferralStats(ReferralStatsRequestDto requestDto);

  s<ShortCodeResponseDto> fetchShortCode(String shortCode, String cartId);
}
