package com.mirodor.flagship.core.security.repository;

import android.content.Context;

import io.reactivex.Completable;

public interface SecurityProvider {

    /**
     * Implementations receive an Android Context and return a Completable.
     */
    Completable provideSecurity(Context context);
}
