package com.mirodor.flagship.core.security.repository;

import android.content.Context;

import g.a.b_2;

public interface SecurityProvider {

    /**
     * Implementations receive an Android Context and return a b_2.
     */
    b_2 provideSecurity(Context context);
}
