/*
 * Builds an explicit intent that opens AccountInfoActivity for one user, carrying the user name as
 * an extra; the name is checked once in the constructor, so buildIntent can rely on it being
 * non-empty.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * AccountInfoIntentBuilder is the builder for AccountInfoActivity
 */
public class AccountInfoIntentBuilder {

    /**
     * Created in the constructor and reused, so every buildIntent call fills and returns this same
     * Intent instance.
     */
    private Intent intent;
    private String userName;

    /**
     * <p/>
     * Construct AccountInfoIntentBuilder with username
     *
     * @param userName mandatory param
     */
    public AccountInfoIntentBuilder(@NonNull String userName) {
        intent = new Intent();
        // Null or "" is rejected before anything is stored, so no builder exists with an empty
        // name.
        if (TextUtils.isEmpty(userName)) {
            throw new IllegalArgumentException("Username cannot be null or empty");
        }
        this.userName = userName;
    }

    @NonNull
    public Intent buildIntent(@NonNull final  Context context) {
        intent.setClass(context, AccountInfoActivity.class);
        intent.putExtra("com.quatador.mobile.platform.phoenix.core_account_user_name", userName);
        return intent;
    }
}
