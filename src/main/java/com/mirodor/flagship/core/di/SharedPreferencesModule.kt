/*
 * Opens the app's named preference files in MODE_PRIVATE, with one method per feature. Each method
 * takes the Application per call, so this class holds no context. The file name decides which data
 * a caller sees. Two callers using the same name share one store. Renaming a file leaves the old
 * data on disk under the previous name and hands callers an empty file. Android caches the
 * preferences object per name within the process, so repeated calls return the same instance.
 */
package com.mirodor.flagship.core.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.mirodor.flagship.core.model.VersionedSharedPref

class SharedPreferencesModule {

    fun getActivationReadyPreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences(
                "shared_pref_activation_ready", Context.MODE_PRIVATE
        )
    }

    /**
     * The name is VersionedSharedPref.AppConfig's prefix plus a _v1 suffix; raising the suffix
     * switches callers to a fresh, empty file while the old one stays on disk.
     */
    fun getAppConfigPreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences(
            "${VersionedSharedPref.AppConfig.prefix}_v1",
            Context.MODE_PRIVATE
        )
    }

    fun getReviewPreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences("shared_pref_review", Context.MODE_PRIVATE)
    }

    fun getDeviceInfoPreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences(
                "shared_pref_device_info", Context.MODE_PRIVATE
        )
    }

    /**
     * Same versioned naming as the app config file, using the EnvironmentSwitcher prefix with _v1.
     */
    fun getEnvironmentSwitcherPreferences(app: Application): SharedPreferences =
        app.getSharedPreferences("${VersionedSharedPref.EnvironmentSwitcher.prefix}_v1", Context.MODE_PRIVATE)

    fun getFaqPreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences("shared_pref_faq", Context.MODE_PRIVATE)
    }

    fun getFeatureTogglesPreferences(app: Application): SharedPreferences =
            app.getSharedPreferences(
                    "shared_pref_feature_toggles",
                    Context.MODE_PRIVATE
            )

    fun getFirstOpenPreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences("shared_pref_first_open", Context.MODE_PRIVATE)
    }

    fun getAppContentPreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences("shared_pref_app_content", Context.MODE_PRIVATE)
    }

    /**
     * ProcessLifecycleWatcher opens this same file by literal name to write
     * lastAppUsageTimeSeconds, so both names must stay equal.
     */
    fun getInactiveAuthPreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences(
                "shared_pref_inactive_auth",
                Context.MODE_PRIVATE
        )
    }

    fun getNavCartIconModulePreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences(
                "shared_pref_nav_cart_icon_module_info",
                Context.MODE_PRIVATE
        )
    }

    fun getPermissionsPreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences("shared_pref_permissions", Context.MODE_PRIVATE)
    }

    fun getRegistrationInfoPreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences(
                "shared_pref_registration_info", Context.MODE_PRIVATE
        )
    }

    /**
     * ProcessLifecycleWatcher reads KEY_BIOMETRICS_ENABLED from this file by literal name; if the
     * names differ, that flag reads as false there.
     */
    fun getFingerprintAuthPreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences(
                "shared_pref_fingerprint_auth", Context.MODE_PRIVATE
        )
    }

    fun getUuidPreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences("shared_pref_uuid", Context.MODE_PRIVATE)
    }

    fun getVersioningPreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences("shared_pref_versioning", Context.MODE_PRIVATE)
    }
}
