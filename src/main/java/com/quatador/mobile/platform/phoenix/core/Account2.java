package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import privacy.consent.UserIdentity;

import java.net.HttpCookie;
import java.util.List;

/**
 * The adapter uses getAccountId as the account key, compared ignoring case, and accounts with an
 * empty ID are never bound.
 */
public interface Account2 extends UserIdentity {
    /**
     * Retrieves the user identifier.
     */
    @Nullable
    @Override
    String getUserId();

    /**
     * Retrieves the account identifier.
     */
    @Nullable
    String getAccountId();

    /**
     * Retrieves the session identifier.
     */
    @Nullable
    String getSessionId();

    @Nullable
    String getToken();

    @Nullable
    Long getExpiresAt();

    @Nullable
    String getUserIdentifier();

    /**
     * Retrieves the email address for the user.
     */
    @Nullable
    String getEmail();

    /**
     * Retrieves the display name for the user.
     */
    @Nullable
    String getDisplayName();

    /**
     * Retrieves the nick name for the user.
     */
    @Nullable
    String getNickname();

    /**
     * Retrieves the profile image url for the user.
     */
    @Nullable
    String getImageUrl();

    /**
     * False makes the list show an alert icon. Clicks then go to onInactiveAccountClick instead of
     * switching.
     */
    boolean isActive();

    @NonNull
    List<HttpCookie> getCookies();

    @Deprecated
    void loadAccountInfo(@NonNull Context context, @Nullable LegacyCallback callback);

    long getLastActiveTime();
}
