package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the intent that starts sign-in: the account picker when accounts are stored and the
 * picker is not skipped, else the sign-in flow itself. A login hint and extra params travel as the
 * custom query params that AuthActivity reads.
 */
public class LoginIntentBuilder {
    private final HashMap<String, String> params = new HashMap<>();
    boolean skipAccountPicker;

    public LoginIntentBuilder setLoginHint(@Nullable String loginHint) {
        if (loginHint == null) {
            params.remove("login_hint");
        } else {
            params.put("login_hint", loginHint);
        }
        return this;
    }

    public LoginIntentBuilder setUsername(@Nullable String username) {
        return setLoginHint(username);
    }

    public LoginIntentBuilder setUserName(@Nullable String username) {
        return setLoginHint(username);
    }

    public LoginIntentBuilder setExtraParams(@Nullable Map<String, String> extraParams) {
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        return this;
    }

    @NonNull
    public Intent build(@NonNull Context context) {
        if (!skipAccountPicker && !params.containsKey("login_hint")
                && !AuthManager.getInstance(context).getAccounts().isEmpty()) {
            return new Intent(context, AccountPickerActivity.class);
        }
        return buildSignInIntent(context);
    }

    @NonNull
    public Intent buildIntent(@NonNull Context context) {
        return build(context);
    }

    @NonNull
    public Intent buildSignInIntent(@NonNull Context context) {
        Intent intent = new Intent(context, AuthActivity.class);
        if (!params.isEmpty()) {
            intent.putExtra("com.quatador.mobile.platform.phoenix.core_CustomQueryParams", new HashMap<>(params));
        }
        return intent;
    }
}
