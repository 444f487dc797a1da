/*
 * Checks that the host app's resources and manifest meet the library's setup rules and throws
 * PhoenixIntegrationException at the first violation, each tagged with a ReadMeSection. validate
 * runs account config, client config, manifest permissions, the initialized flag and the push
 * module checks in that order, so the earliest failing check decides the exception. The
 * initialized flag comes from setInitialized and must be true before validate reaches
 * checkInitialized. validateAttestationKey is public and is not called from validate.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.google.android.gms.common.wrappers.InstantApps
import java.util.regex.Pattern

object PhoenixConfigValidator {

    private var initialized: Boolean = false
    @JvmField
    var accountTypePattern = "^(com.quatador.mobile.|com.yahoo.mobile.).*"

    private fun validateAccountConfig(context: Context) {
        // Emptiness is checked before the pattern, so an empty account type reports the empty
        // error rather than a mismatch.
        if (TextUtils.isEmpty(context.getString(R.string.account_type))) {
            throw PhoenixIntegrationException(PhoenixIntegrationException.ExceptionType.ACCOUNT_TYPE_SHOULD_NOT_BE_EMPTY,
                    PhoenixIntegrationException.ReadMeSection.ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION)
        }

        if (TextUtils.isEmpty(context.getString(R.string.account_authenticator_label))) {
            throw PhoenixIntegrationException(PhoenixIntegrationException.ExceptionType.ACCOUNT_AUTHENTICATOR_LABEL_SHOULD_NOT_BE_EMPTY,
                    PhoenixIntegrationException.ReadMeSection.ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION)
        }

        val pattern = Pattern.compile(accountTypePattern)
        // matches() needs the entire string to fit, e.g. com.quatador.mobile.mail passes while a
        // value without either prefix fails.
        val matcher = pattern.matcher(context.getString(R.string.account_type))
        if (!matcher.matches()) {
            throw PhoenixIntegrationException(PhoenixIntegrationException.ExceptionType.ACCOUNT_TYPE_MISMATCH,
                    PhoenixIntegrationException.ReadMeSection.ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION)
        }
    }

    private fun validateClientConfig(context: Context) {
        if(TextUtils.isEmpty(context.getString(R.string.client_id))){
            throw PhoenixIntegrationException(PhoenixIntegrationException.ExceptionType.CLIENT_ID_SHOULD_NOT_BE_EMPTY,
                    PhoenixIntegrationException.ReadMeSection.AUTH_CONFIG_XML_SECTION)
        }

        if(TextUtils.isEmpty(context.getString(R.string.oath_idp_top_level_domain))){
            throw PhoenixIntegrationException(PhoenixIntegrationException.ExceptionType.OATH_IDP_TOP_LEVEL_DOMAIN_SHOULD_NOT_BE_EMPTY,
                    PhoenixIntegrationException.ReadMeSection.AUTH_CONFIG_XML_SECTION)
        }

        if(TextUtils.isEmpty(context.getString(R.string.redirect_uri))){
            throw PhoenixIntegrationException(PhoenixIntegrationException.ExceptionType.REDIRECT_URI_SHOULD_NOT_BE_EMPTY,
                    PhoenixIntegrationException.ReadMeSection.AUTH_CONFIG_XML_SECTION)
        }
    }

    fun validateAttestationKey(applicationContext: Context) {
        if (TextUtils.isEmpty(applicationContext.getString(R.string.ATTEST_API_KEY))) {
            throw PhoenixIntegrationException(PhoenixIntegrationException.ExceptionType.ATTESTATION_KEY_SHOULD_NOT_BE_EMPTY,
                    PhoenixIntegrationException.ReadMeSection.ATTESTATION_KEY_SECTION)
        }
    }

    private fun validateManifestPermissions(context: Context) {
        try {
            val pm = context.packageManager
            // With GET_PERMISSIONS, permissions lists the permissions the app itself declares, not
            // the ones it requests.
            val packageInfo = pm.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            val permissions = packageInfo.permissions
            // A null or empty array means there is nothing to check.
            if (permissions != null && permissions.isNotEmpty()) {
                for (p in permissions) {
                    if (p.name == "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP") {
                        throw PhoenixIntegrationException(PhoenixIntegrationException.ExceptionType.NON_YAHOO_APP_SHOULD_REMOVE_YAHOO_INTER_APP_PERMISSION,
                                PhoenixIntegrationException.ReadMeSection.ANDROID_MANIFEST_SECTION)
                    }
                }
            }
        }
        catch (e: PackageManager.NameNotFoundException) {
            // If the app's own package cannot be found, the stack trace is printed and validation
            // goes on.
            e.printStackTrace()
        }
    }

    private fun checkInitialized(){
        if(!isInitialized()){
            throw PhoenixIntegrationException(PhoenixIntegrationException.ExceptionType.PHOENIX_INIT_SHOULD_BE_CALLED_FIRST, PhoenixIntegrationException.ReadMeSection.PHOENIX_INIT_SECTION)
        }
    }

    private fun validateNotificationIcon(context: Context) {
        // getIdentifier returns 0 when the drawable is absent; that is an error only when the
        // default icon flag is off.
        val useDefaultIcon: Boolean = context.resources.getBoolean(R.bool.use_yak_push_notification_default_icon)
        val resId = context.resources.getIdentifier("app_push_notification_icon", "drawable", context.packageName)
        if (resId == 0 && !useDefaultIcon) {
            Encoders.Logger.logError("Yak", "Yak Notification icon is not defined correctly, please make sure R.drawable.app_push_notification_icon is available")
            throw PhoenixIntegrationException(PhoenixIntegrationException.ExceptionType.ACCOUNT_KEY_NOTIFICATION_ICON_MISSING,
                    PhoenixIntegrationException.ReadMeSection.ACCOUNT_KEY_NOTIFICATION_ICON_SECTION)
        }
    }

    private fun validateYakModule(context: Context) {
        // Both checks run only when InstantApps.isInstantApp(context) is false and yak push is enabled.
        if (!InstantApps.isInstantApp(context) && Encoders.isYakPushNotificationEnabled(context)) {
            // Since User uses default value use_yak_push_notification, need to make sure yak module is in dependencies
            requireAccountKeyActivity()
            validateNotificationIcon(context)
        }
    }

    private fun requireAccountKeyActivity() {
        try {
            // Class.forName throws ClassNotFoundException when the class is absent, which is
            // rethrown as YAK_MODULE_MISSING.
            ensureClassLoaded("com.quatador.mobile.platform.phoenix.core.AccountKeyActivity")
        } catch (e: ClassNotFoundException) {
            throw PhoenixIntegrationException(PhoenixIntegrationException.ExceptionType.YAK_MODULE_MISSING,
                    PhoenixIntegrationException.ReadMeSection.YAK_MODULE_SECTION)
        }
    }

    fun validate(context: Context) {
        // The resource checks use the application context, while validateYakModule below gets the
        // context passed in.
        val applicationContext = context.applicationContext

        validateAccountConfig(applicationContext)
        validateClientConfig(applicationContext)

        // apps using the Yahoo account type skip the manifest permissions validation
        if (applicationContext.getString(R.string.account_type) != "com.yahoo.mobile.client.share.account") {
            // Check that the manifest does not declare the Yahoo inter-app permission
            validateManifestPermissions(applicationContext)
        }

        //Check that initialization has been called at this point
        checkInitialized()

        // Runs only after checkInitialized passes, so an uninitialized app never reaches the push
        // module checks.
        validateYakModule(context)

    }

    fun setInitialized(value: Boolean) {
        initialized = value
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    @VisibleForTesting
    @Throws(ClassNotFoundException::class)
    fun ensureClassLoaded(className: String) {
        // Only loads the class, and the returned Class object is discarded.
        Class.forName(className)
    }
}
