/*
 * Declares four token operations as RxJava Singles: requesting, refreshing and exchanging yield an
 * OAuthResponseDTO, while logout yields only Unit.
 */
package com.mirodor.flagship.core.auth.oauth;

import com.mirodor.flagship.core.auth.model.OAuthResponseDTO;

import io.reactivex.Single;

import kotlin.Unit;

/**
 * Service interface for requesting and handling tokens.
 */
public interface TokenService {

    Single<OAuthResponseDTO> requestToken();

    Single<OAuthResponseDTO> refreshToken();

    Single<OAuthResponseDTO> exchangeToken();

    Single<Unit> logout();
}
