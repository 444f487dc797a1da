package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * <p/>
 * The purpose of this class is to serve as the single point of creation of the intent to launch
 * the AccountKeyActivity.
 */
public class AccountKeyIntentBuilder extends IntentClassSetter {

    private Intent intent;

    private String userName;

    /**
     * <p/>
     * Construct AccountKeyIntentBuilder with username
     *
     * @param userName mandatory param
     */
    public AccountKeyIntentBuilder(@NonNull String userName) {
        intent = new Intent();
        // Null or empty names are rejected at construction, so the extra is never empty.
        if (TextUtils.isEmpty(userName)) {
            throw new IllegalArgumentException("Username cannot be null or empty");
        }
        this.userName = userName;
    }

    /**
     * The activity is resolved by class name at run time. If the class is absent, this throws
     * PhoenixIntegrationException with YAK_MODULE_MISSING instead of returning an intent. The same
     * Intent object is reused across calls.
     */
    @NonNull
    public Intent buildIntent(@NonNull final Context context) {
        try {
            setClassByName(context, intent, "com.quatador.mobile.platform.phoenix.core.AccountKeyActivity");
            intent.putExtra("userName", userName);
        } catch (ClassNotFoundException e) {
            throw new PhoenixIntegrationException(PhoenixIntegrationException.ExceptionType.YAK_MODULE_MISSING,
                    PhoenixIntegrationException.ReadMeSection.YAK_MODULE_SECTION);
        }
        return intent;
    }
}
