package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

class IntentClassSetter {
    /**
     * Helper method to set class to an intent dynamically based on class name
     * @param context application context
     * @param intent the source intent
     * @param className class name of the incoming notification class
     * @throws ClassNotFoundException could not find class with the given class name
     */
    @VisibleForTesting
    Intent setClassByName(final Context context, @NonNull final Intent intent, final String className) throws ClassNotFoundException {
        // className must be a fully qualified binary name. Class.forName also initializes the
        // class. The passed intent is changed and returned, not copied.
        return intent.setClass(context, Class.forName(className));
    }
}
