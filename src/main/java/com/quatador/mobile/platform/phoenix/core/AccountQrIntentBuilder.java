package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Builds the intent that opens the QR scanner of the QR module. The activity is resolved by class
 * name at run time; without the module this throws PhoenixIntegrationException with
 * QR_CORE_MODULE_MISSING.
 */
class AccountQrIntentBuilder extends IntentClassSetter {
    @NonNull
    Intent build(@NonNull Context context) {
        try {
            return setClassByName(context, new Intent(), "com.quatador.mobile.platform.phoenix.core.QrScannerActivity");
        } catch (ClassNotFoundException e) {
            throw new PhoenixIntegrationException(PhoenixIntegrationException.ExceptionType.QR_CORE_MODULE_MISSING,
                    PhoenixIntegrationException.ReadMeSection.QR_MODULE_SECTION);
        }
    }
}
