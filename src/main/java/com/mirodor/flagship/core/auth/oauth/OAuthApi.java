package com.mirodor.flagship.core.auth.oauth;

import com.mirodor.flagship.core.auth.model.OAuthResponseDTO;

import io.reactivex.Single;

import kotlin.Unit;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit api for the OAuth token endpoints.
 *
 * @see #requestTokenGrant
 * @see #requestTokenForm
 */
public interface OAuthApi {

    /**
     * Requests a token as form-urlencoded content with grant_type client_credentials.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded", "grant_type: client_credentials"})
    @POST("{basePath}")
    Single<OAuthResponseDTO> requestTokenForm(@Path(value = "basePath", encoded = true) String basePath);

    /**
     * Requests a token with grant_type client_credentials.
     */
    @Headers("grant_type: client_credentials")
    @GET("{basePath}")
    Single<OAuthResponseDTO> requestTokenGrant(@Path(value = "basePath", encoded = true) String basePath);

    /**
     * Revokes the issued token. No response body.
     */
    @Headers("grant_type: client_credentials")
    @DELETE("{basePath}")
    Single<Unit> revokeToken(@Path(value = "basePath", encoded = true) String basePath);

    /**
     * Exchanges the issued token with the token-exchange grant_type.
     */
    @Headers("grant_type: urn:ietf:params:oauth:grant-type:token-exchange")
    @POST("{basePath}/tokenExchange")
    Single<OAuthResponseDTO> exchangeTokenGrant(@Path(value = "basePath", encoded = true) String basePath);
}
